/*
 * Posts the client's plist count and list as a URL-encoded form to the server's "plist" address,
 * then reads the whole reply and parses it as one JSON object. The base address comes from the
 * url_servidor string resource. Any failure ends in null: a timeout, an I/O error, a non-200
 * status or a body that is not a JSON object. The connection is disconnected on every path.
 */
package com.selmelix.aplicativo.util;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.TabsApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the content server which catalogues (plists) the client must update.
 */
public class ReadPlist {

	/**
	 * In milliseconds, applied separately to connecting and to reading, so a silent server gives
	 * up after about 10 s per phase.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * Sends the count and the client's "nome-atualizacao-_-" list. Returns the server's JSON
	 * object, or null when the server gives no usable answer.
	 */
	public JSONObject getPlistJson(String quantidade, String plists) {
		HttpURLConnection conexao = null;
		try {
			URL url = new URL(TabsApplication.getAppContext().getString(R.string.url_servidor) + "plist");
			// Each value is encoded on its own, so an "&" or "=" inside the list cannot split the
			// form fields. A null argument makes encode throw, which ends in null.
			String corpo = "quantidade=" + URLEncoder.encode(quantidade, "UTF-8")
					+ "&plists=" + URLEncoder.encode(plists, "UTF-8");
			conexao = (HttpURLConnection) url.openConnection();
			conexao.setConnectTimeout(TIMEOUT);
			conexao.setReadTimeout(TIMEOUT);
			conexao.setDoOutput(true);
			conexao.setRequestMethod("POST");
			conexao.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream saida = conexao.getOutputStream();
			saida.write(corpo.getBytes("UTF-8"));
			saida.close();
			// Returns before the body is read; the finally block still disconnects.
			if (conexao.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream entrada = conexao.getInputStream();
			ByteArrayOutputStream resposta = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int lidos;
			while ((lidos = entrada.read(buffer)) != -1) {
				resposta.write(buffer, 0, lidos);
			}
			entrada.close();
			return new JSONObject(resposta.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conexao != null) {
				conexao.disconnect();
			}
		}
	}
}
