/*
 * Each call starts its own unmanaged thread, which streams url_servidor + path into internal
 * storage through a temp file and a rename. The caller gets no result or callback. A failure is
 * only logged and the partial temp file deleted. Two calls for the same path run independently,
 * each with its own temp file.
 */
package com.selmelix.aplicativo.util;

import android.content.Context;
import android.util.Log;

import com.selmelix.aplicativo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Baixa um áudio do servidor de conteúdo para a memória interna do aplicativo, no mesmo caminho
 * relativo que AudioPlayerActivity.verificaFileAudio procura.
 */
public class DownloadM4a {

	/**
	 * Busca "<url_servidor><path>" numa thread própria e grava em new File(getFilesDir(), path).
	 * O arquivo é escrito primeiro num temporário da mesma pasta e só então renomeado, então um
	 * arquivo pela metade nunca aparece no caminho final.
	 */
	public static void PropertyLoader(String path, Context context) {
		// Both values are resolved on the calling thread before the thread starts, so the worker
		// needs no context.
		final String endereco = context.getString(R.string.url_servidor) + path;
		final File destino = new File(context.getFilesDir(), path);

		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conexao = null;
				File temporario = null;
				try {
					conexao = (HttpURLConnection) new URL(endereco).openConnection();
					// For HTTP error codes of 400 and above getInputStream throws, so an error
					// page is never saved as audio.
					InputStream entrada = conexao.getInputStream();
					try {
						// Creates folders such as Books/<category> under internal storage; its
						// result is ignored, and a folder that could not be made makes
						// createTempFile fail.
						destino.getParentFile().mkdirs();
						// The random middle part of the temp name keeps concurrent downloads of
						// the same path apart.
						temporario = File.createTempFile(destino.getName(), ".tmp", destino.getParentFile());
						OutputStream saida = new FileOutputStream(temporario);
						try {
							// 8 KiB chunks. read returns -1 only at the end of the stream, and
							// only the count actually read is written, since chunks can be short.
							byte[] buffer = new byte[8192];
							int lidos;
							while ((lidos = entrada.read(buffer)) != -1) {
								saida.write(buffer, 0, lidos);
							}
						} finally {
							saida.close();
						}
					} finally {
						entrada.close();
					}
					// renameTo reports failure by returning false; throwing sends that case
					// through the same cleanup as a failed download.
					if (!temporario.renameTo(destino)) {
						throw new IOException("Não foi possível gravar " + destino);
					}
				} catch (IOException e) {
					Log.e("DownloadM4a", "Falha ao baixar " + endereco, e);
					if (temporario != null) {
						temporario.delete();
					}
				} finally {
					if (conexao != null) {
						// Runs on success and failure alike, releasing the connection.
						conexao.disconnect();
					}
				}
			}
		}).start();
	}
}
