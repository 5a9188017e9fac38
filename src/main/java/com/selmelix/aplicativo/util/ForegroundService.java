/*
 * Posts and cancels one ongoing notification with id 1, which reopens HomeActivity when tapped.
 * The static createNotification takes its own Context and builds the notification with the bare
 * Notification class below Honeycomb or with NotificationCompat.Builder otherwise. It keeps the
 * NotificationManager in a static field. stop and onDestroy cancel id 1 through that stored
 * manager, so they only take effect after createNotification has run. onStartCommand returns
 * START_STICKY so the system restarts the service after killing it, and onBind returns null so it
 * cannot be bound.
 */
package com.selmelix.aplicativo.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.selmelix.aplicativo.R;
import com.selmelix.aplicativo.activity.fragment.HomeActivity;

public class ForegroundService extends Service {

    private static Context context;
    private static ForegroundService service;
    private static NotificationManager notificationManager;

    /* Initialize Context */
    public static void initialize(Context ctx) {
        context = ctx;
    }

    /* Get Singleton Instance */
    public static ForegroundService getInstance() {
        // Created lazily on the first call with new and reused on later calls.
        if (service == null) {
            service = new ForegroundService();
        }
        return service;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /* Create Notification */
    public static void createNotification(String tituloCategoriaAtual, String tituloAudioAtual,
                                          int AudioAtual, Context mContext) {

        Intent notificationIntent = new Intent(mContext, HomeActivity.class);
        // REORDER_TO_FRONT brings an existing HomeActivity back to the front instead of stacking a
        // new one.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent,
        // updating it with the latest intent's extras.
        PendingIntent pi =
                PendingIntent.getActivity(mContext, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        // Below API 11 the fields are set directly. Here only the category title is used, as
        // ticker text, and tituloAudioAtual is not shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { // api10 does not have Notification.Builder so handle it normally
            notification = new Notification();

            notification.tickerText = tituloCategoriaAtual;
            notification.icon = R.drawable.icon;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.contentIntent = pi;
        } else { /*api11+*/

            // setOngoing(true) keeps the user from swiping it away, so it leaves on tap through
            // auto-cancel or by a cancel call on id 1.
            notification = new NotificationCompat.Builder(mContext)
                    .setContentTitle(tituloCategoriaAtual)   // required
                    .setContentText(tituloAudioAtual)  // required
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.icon_selmelix_play)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon))
                    .setOngoing(true)
                    .setContentIntent(pi)
                    .build();

            // Added to the builder's flags, so the ongoing flag from setOngoing(true) stays.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }


        // Stored statically so stop and onDestroy can later cancel the same notification.
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each call replaces the previous notification instead of adding a
        // second one.
        notificationManager.notify(1, notification);
    }

    public void stop() {
        // notificationManager is null until createNotification has run; there is nothing to
        // cancel then.
        if (notificationManager != null) notificationManager.cancel(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // As in stop, nothing is cancelled before createNotification has run.
        if (notificationManager != null) notificationManager.cancel(1);
    }
}
