/*
 * Plays one audio from a shared list, picked by the index in Constant.AudioSelecionado, and lets
 * the user step to the neighbours, pause, favourite or share it. onCreate either loads a fresh
 * list and calls tocaAudio, or, when RETURNPLAYER is set and a player exists, leaves playback
 * alone so that onResume only redraws it. tocaAudio looks up the category, records the audio as
 * the single MEDIA_PLAYER row, fills the Constant fields that atualizaTela and the share screens
 * read, and starts the static MediaPlayer. It plays a downloaded file when one exists and the
 * server URL otherwise.
 */
package com.selmelix.aplicativo.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.controler.DbAdapter;
import com.selmelix.aplicativo.model.Categoria;
import com.selmelix.aplicativo.model.ListPlist;
import com.selmelix.aplicativo.model.MidiaPlayer;
import com.selmelix.aplicativo.util.Constant;
import com.selmelix.aplicativo.util.ForegroundService;
import com.selmelix.aplicativo.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Toca o áudio Constant.AudioSelecionado da lista aberta (Constant.mSUBCATEGORIAITEMLIST, ou
 * Constant.mSUBCATEGORIAITEMLISTFAVORITOS quando AMBIENTE_CATEGORIA é 4). O MediaPlayer é
 * estático: sair da tela com Voltar não para o áudio, e o mini player da HomeActivity continua
 * controlando o mesmo objeto.
 */
public class AudioPlayerActivity extends Activity {

	/**
	 * One player for the whole process: created on first use, then reset rather than recreated
	 * between audios.
	 */
	public static MediaPlayer mediaPlayer;
	/** true enquanto o áudio está pausado, false enquanto toca (o mesmo sentido do mini player). */
	public static boolean isPlay;
	/** true enquanto há um áudio carregado no player; volta a false quando o áudio termina. */
	public static boolean sActive;

	/**
	 * A lista, o áudio e a cor da lista que o player está tocando. São estáticos para que a tela
	 * reaberta pelo mini player (RETURNPLAYER) mostre o mesmo áudio sem recomeçá-lo.
	 */
	private static ArrayList<ListPlist> mListaAudios;
	/**
	 * Taken by reference from mListaAudios, so when favoritaAudio edits it the entry in the list
	 * changes as well.
	 */
	private static ListPlist mItemAtual;
	/**
	 * True when AMBIENTE_CATEGORIA was 4; each audio's own saved colour is then used instead of
	 * the list colour.
	 */
	private static boolean mListaFavoritos;
	/**
	 * Copied from COR_SELECIONADO when the list is loaded, so a later selection elsewhere does not
	 * recolour this audio.
	 */
	private static String mCorLista;

	private Context mContext;
	/**
	 * Static so the back button's listener can reach the screen; each new instance overwrites it.
	 */
	private static Activity mAudioPlayerActivity;

	private ImageButton btnBackActivity;
	private TextView txtCategoriaAudio;
	private TextView txtTituloAudio;
	private ImageView imgTipoAudio;
	private ImageButton btnPlayPause;
	private Button btnAnterior;
	private Button btnProximo;
	private Button btnFavorito;
	private ImageButton btnFacebook;
	private ImageButton btnTwitter;

	/** Fim do áudio: tira a notificação e deixa o botão em "play". */
	private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			// Runs when the audio ends and removes the notification. sActive false makes the next
			// tap on the button restart the audio through tocaAudio, and isPlay true means the
			// button shows play.
			ForegroundService.getInstance().stop();
			sActive = false;
			isPlay = true;
			btnPlayPause.setImageResource(R.drawable.icon_miniplayer_play);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_player);

		mContext = this;
		mAudioPlayerActivity = this;

		initViews();

		// Reaberto pelo mini player: onResume só mostra o áudio que já está tocando.
		if (!Constant.RETURNPLAYER || mediaPlayer == null) {
			// On a normal start the flag is already false. When it was set but no player exists,
			// clearing it keeps the onResume that follows from touching a null player.
			Constant.RETURNPLAYER = false;
			mListaFavoritos = Constant.AMBIENTE_CATEGORIA == 4;
			if (mListaFavoritos) {
				mListaAudios = Constant.mSUBCATEGORIAITEMLISTFAVORITOS;
			} else {
				mListaAudios = Constant.mSUBCATEGORIAITEMLIST;
			}
			mCorLista = Constant.COR_SELECIONADO;
			// If this item is for subscribers only and the user is "comum", nothing plays and the
			// views keep their layout texts.
			tocaAudio(Constant.AudioSelecionado);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Também vale quando a instância já existente é trazida à frente (REORDER_TO_FRONT).
		if (Constant.RETURNPLAYER) {
			Constant.RETURNPLAYER = false;
			// Reattached because the listener set earlier belongs to the instance that set it and
			// updates that instance's button.
			mediaPlayer.setOnCompletionListener(mOnCompletionListener);
			// Read from the player itself rather than from the static flag, because other code can
			// pause or resume the shared player while this screen is away.
			isPlay = !mediaPlayer.isPlaying();
			atualizaTela();
		}
	}

	private void initViews() {
		txtCategoriaAudio = (TextView) findViewById(R.id.txtCategoriaAudio);
		txtTituloAudio = (TextView) findViewById(R.id.txtTituloAudio);
		imgTipoAudio = (ImageView) findViewById(R.id.imgTipoAudio);
		btnPlayPause = (ImageButton) findViewById(R.id.btnPlayPause);
		btnAnterior = (Button) findViewById(R.id.btnAnterior);
		btnProximo = (Button) findViewById(R.id.btnProximo);
		btnFavorito = (Button) findViewById(R.id.btnFavorito);
		btnFacebook = (ImageButton) findViewById(R.id.btnFacebook);
		btnTwitter = (ImageButton) findViewById(R.id.btnTwitter);

		//Procedimento para voltar a activity anterior
		btnBackActivity = (ImageButton) findViewById(R.id.btnBackActivity);
		btnBackActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAudioPlayerActivity.onBackPressed();
			}
		});

		btnPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Three states: with no audio loaded the tap replays the current index, with
				// isPlay true (paused) it resumes, and otherwise it pauses. The icon always shows
				// what the next tap will do.
				if (!sActive) {
					// O áudio terminou (ou não pôde ser aberto): toca de novo desde o começo.
					tocaAudio(Constant.AudioSelecionado);
				} else if (isPlay) {
					isPlay = false;
					startAudio();
					btnPlayPause.setImageResource(R.drawable.icon_miniplayer_pause);
				} else {
					isPlay = true;
					pauseAudio();
					btnPlayPause.setImageResource(R.drawable.icon_miniplayer_play);
				}
			}
		});

		// Nas pontas da lista os botões não fazem nada.
		btnAnterior.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Goes through tocaAudio, so a subscriber-only neighbour only shows the alert and
				// the index stays where it was.
				if (Constant.AudioSelecionado > 0) {
					tocaAudio(Constant.AudioSelecionado - 1);
				}
			}
		});

		btnProximo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With a 5-item list, the last index that may advance is 3, which moves to 4; the
				// null check covers a screen opened with no list loaded.
				if (mListaAudios != null && Constant.AudioSelecionado < mListaAudios.size() - 1) {
					tocaAudio(Constant.AudioSelecionado + 1);
				}
			}
		});

		btnFavorito.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				favoritaAudio();
			}
		});

		btnFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any value other than "Menu" makes the share screen build its text from the
				// category and audio names set by tocaAudio.
				Constant.AMBIENTE_COMPARTILHAR = "Player";
				Intent i = new Intent(mContext, FacebookActivity.class);
				startActivity(i);
			}
		});

		btnTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Constant.AMBIENTE_COMPARTILHAR = "Player";
				Intent i = new Intent(mContext, TwitterActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Toca o áudio da posição dada na lista do player. Áudios de assinante não tocam para o
	 * usuário "comum", e a posição atual não muda.
	 */
	private void tocaAudio(int posicao) {
		// The position must be a valid index of mListaAudios; only the previous and next buttons
		// check the range before calling.
		ListPlist item = mListaAudios.get(posicao);

		// Constant-first comparisons, so a null subscription flag or null permission lets the
		// audio play.
		if ("true".equals(item.getSubscription()) && "comum".equals(Constant.UsuarioPermissao)) {
			Utils utils = new Utils();
			utils.alert("Você precisa ser Assinante para ouvir este áudio", this);
			return;
		}

		Constant.AudioSelecionado = posicao;
		mItemAtual = item;

		String tipo = "";
		// idPList picks the top folder: 1 Books, 2 Musics, 3 PodCasts. Any other value leaves the
		// folder empty, so the path starts with a slash.
		if (item.getIdPList() == 1) tipo = "Books";
		else if (item.getIdPList() == 2) tipo = "Musics";
		else if (item.getIdPList() == 3) tipo = "PodCasts";

		DbAdapter db = new DbAdapter(mContext);
		db.open();
		Categoria categoria = db.selecionaCategoria(item.getIdCategoria());
		// For example, idPList 2, category path Rock and item path a.m4a give Musics/Rock/a.m4a.
		String pathAudio = tipo + "/" + categoria.getPath() + "/" + item.getPath();

		// MEDIA_PLAYER guarda só o áudio atual, na linha de id 1.
		MidiaPlayer midia = new MidiaPlayer(1, categoria.getTitle(), String.valueOf(item.getId()), tipo, pathAudio);
		// An id of 0 from selecionaMidia is taken to mean there is no row yet, so the first audio
		// is inserted and later ones update that same row.
		if (db.selecionaMidia().getId() == 0) {
			db.insereMidia(midia);
		} else {
			db.updateMidia(midia);
		}
		db.close();

		// atualizaTela and the share screens show these fields, so they must be set before the
		// screen is redrawn below.
		Constant.COMPARTILHAR_NOME_CATEGORIA = categoria.getTitle();
		Constant.TWITTER_NOME_CATEGORIA = categoria.getTitle();
		Constant.COMPARTILHAR_NOME_AUDIO = item.getTitle();
		Constant.TWITTER_NOME_AUDIO = item.getTitle();
		Constant.COMPARTILHAR_TIPO_AUDIO = tipo;
		// In a favourites list each audio keeps the colour saved when it was favourited; in other
		// lists all audios share the list's colour.
		if (mListaFavoritos) {
			Constant.COR_SELECIONADO_PLAYER = item.getCor();
		} else {
			Constant.COR_SELECIONADO_PLAYER = mCorLista;
		}

		// O arquivo baixado tem preferência; sem ele o áudio vem do servidor de conteúdo.
		String origem;
		// The same relative path serves both sources: it is resolved under internal storage for a
		// downloaded file, or appended directly to the server string.
		if (verificaFileAudio(pathAudio, mContext)) {
			origem = new File(getFilesDir(), pathAudio).getAbsolutePath();
		} else {
			origem = getString(R.string.url_servidor) + pathAudio;
		}

		// reset returns an existing player to the idle state, the only state in which
		// setDataSource is accepted, and stops whatever was playing.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			mediaPlayer.reset();
		}
		mediaPlayer.setOnCompletionListener(mOnCompletionListener);

		try {
			mediaPlayer.setDataSource(origem);
			// prepare is synchronous, so with a server URL the main thread waits until the stream
			// can start.
			mediaPlayer.prepare();
			mediaPlayer.start();
			isPlay = false;
			sActive = true;
			ForegroundService.createNotification(categoria.getTitle(), item.getTitle(), Constant.AudioSelecionado, this);
		} catch (Exception e) {
			// Any failure while setting, preparing or starting ends up here. The player is reset
			// so the next tocaAudio can reuse it, and the screen still moves to the new item with
			// the play icon.
			Log.e("AudioPlayerActivity", "Não foi possível tocar " + origem, e);
			mediaPlayer.reset();
			isPlay = true;
			// Sem áudio carregado, a notificação do anterior sai (só existe enquanto sActive).
			if (sActive) ForegroundService.getInstance().stop();
			sActive = false;
		}

		atualizaTela();
	}

	/** Mostra na tela o áudio atual, a partir dos valores guardados em Constant. */
	private void atualizaTela() {
		txtCategoriaAudio.setText(Constant.COMPARTILHAR_NOME_CATEGORIA);
		txtTituloAudio.setText(Constant.COMPARTILHAR_NOME_AUDIO);

		if ("Books".equals(Constant.COMPARTILHAR_TIPO_AUDIO)) {
			imgTipoAudio.setImageResource(R.drawable.image_miniplayer_books);
		} else if ("Musics".equals(Constant.COMPARTILHAR_TIPO_AUDIO)) {
			imgTipoAudio.setImageResource(R.drawable.image_miniplayer_musicas);
		} else if ("PodCasts".equals(Constant.COMPARTILHAR_TIPO_AUDIO)) {
			imgTipoAudio.setImageResource(R.drawable.image_miniplayer_podcasts);
		}
		if (Constant.COR_SELECIONADO_PLAYER != null) {
			// A null colour leaves the previous background in place.
			imgTipoAudio.setBackgroundColor(Color.parseColor(Constant.COR_SELECIONADO_PLAYER));
		}

		// isPlay true means paused, so the button offers play.
		if (isPlay) {
			btnPlayPause.setImageResource(R.drawable.icon_miniplayer_play);
		} else {
			btnPlayPause.setImageResource(R.drawable.icon_miniplayer_pause);
		}

		atualizaBotaoFavorito();
	}

	private void atualizaBotaoFavorito() {
		// getFavorito is boxed; the null check comes first so that a missing flag counts as not
		// favourite instead of failing on unboxing.
		if (mItemAtual != null && mItemAtual.getFavorito() != null && mItemAtual.getFavorito() == 1) {
			btnFavorito.setText("Desfavoritar");
		} else {
			btnFavorito.setText("Favoritar");
		}
	}

	/**
	 * Marca ou desmarca o áudio atual como favorito, no banco e na lista em memória. A data vem
	 * com o ano primeiro, para que "order by data_favorito desc" traga o mais novo antes.
	 */
	private void favoritaAudio() {
		if (mItemAtual == null) {
			return;
		}

		// Unfavouriting also clears the colour and the date. Favouriting stores the player's
		// current colour and the current time with fixed-width fields, so text order matches time
		// order.
		if (mItemAtual.getFavorito() != null && mItemAtual.getFavorito() == 1) {
			mItemAtual.setFavorito(0);
			mItemAtual.setCor(null);
			mItemAtual.setDataFavorito(null);
		} else {
			mItemAtual.setFavorito(1);
			mItemAtual.setCor(Constant.COR_SELECIONADO_PLAYER);
			mItemAtual.setDataFavorito(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
		}

		DbAdapter db = new DbAdapter(mContext);
		db.open();
		db.updateSubCategoria(mItemAtual);
		db.close();

		// Only the button text depends on the favourite flag, so nothing else is redrawn.
		atualizaBotaoFavorito();
	}

	/**
	 * Both act on the shared player directly and assume it exists; they leave isPlay and the icons
	 * to their callers.
	 */
	public static void startAudio() {
		mediaPlayer.start();
	}

	public static void pauseAudio() {
		mediaPlayer.pause();
	}

	/** true quando o áudio já foi baixado por DownloadM4a para a memória interna. */
	public static boolean verificaFileAudio(String path, Context context) {
		// Uses the same File(getFilesDir(), path) rule as the download target, so a finished
		// download is found at once.
		return new File(context.getFilesDir(), path).exists();
	}
}
