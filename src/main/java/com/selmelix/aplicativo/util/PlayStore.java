/*
 * Joins the store's billing helper to the app's permission. Conecta queries whether the "mensal"
 * subscription is owned and Assinatura starts buying it. Both end in gravaPermissao, which sets
 * Constant.UsuarioPermissao and updates the user row. Conecta always writes a result, "comum" when
 * no purchase comes back, while a failed purchase writes nothing.
 */
package com.selmelix.aplicativo.util;

import android.app.Activity;
import android.content.Context;

import com.selmelix.android.playstore.IabHelper;
import com.selmelix.android.playstore.Purchase;
import com.selmelix.aplicativo.controler.DbAdapter;
import com.selmelix.aplicativo.model.Usuario;

/**
 * The monthly subscription through the store's billing: reads whether it is owned, buys it, and
 * records the answer as the user's permission.
 */
public class PlayStore {

	static final String SKU_MENSAL = "mensal";

	/**
	 * Asks billing whether "mensal" is owned and records "assinante" or "comum".
	 */
	public void Conecta(Context context) {
		IabHelper helper = new IabHelper(context);
		Purchase assinatura = helper.queryPurchase(SKU_MENSAL);
		// Disposed right after the single query, so each call builds its own helper.
		helper.dispose();
		gravaPermissao(context, assinatura != null ? "assinante" : "comum");
	}

	/**
	 * Starts the purchase of "mensal". Bought records "assinante"; refused tells the user and
	 * leaves the permission as it is.
	 */
	public void Assinatura(final Activity activity) {
		final IabHelper helper = new IabHelper(activity);
		helper.launchSubscriptionPurchaseFlow(activity, SKU_MENSAL, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(boolean success, Purchase purchase) {
				// Disposed when the flow reports back, before the result is handled; until then
				// the listener keeps the helper reachable.
				helper.dispose();
				if (success) {
					gravaPermissao(activity, "assinante");
				} else {
					new Utils().alert("Não foi possível concluir a assinatura.", activity);
				}
			}
		});
	}

	/**
	 * The USUARIO row may not exist yet (no catalogue loaded); Constant is set in any case.
	 */
	private void gravaPermissao(Context context, String permissao) {
		// Set before the database is touched, so a failure there still leaves the in-memory
		// permission that the screens check.
		Constant.UsuarioPermissao = permissao;
		DbAdapter db = new DbAdapter(context);
		db.open();
		try {
			// A missing row or a failed update is printed and ignored; db.close runs after the
			// catch in either case.
			Usuario usuario = db.selecionaUsuario();
			usuario.setPermissao(permissao);
			db.updateUsuarioPermissao(usuario);
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
	}
}
