package api.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;

import ads.mediation.util.CacheCleaner;

import StringHelper.text.codec.StringUtil.Keys.StringDecoder;
import StringHelper.text.codec.StringUtil.Keys.StringDecoder2;

import java.io.IOException;

public class UpdateDialog {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((0.5f + dp * density));
    }

    public static void showForceUpdateDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(2131624283));
        String template = activity.getResources().getString(2131624281);
        String domain = RemoteConfig.fetchInstance().getDomain();
        String message = String.format(template,
                StringDecoder.decode(new byte[]{},203) + domain + StringDecoder2.decode(new byte[]{},227)) ;
        builder.setMessage(Html.fromHtml(message));
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CacheCleaner.clearAll(activity.getApplicationContext());
                try {
                    Runtime runtime = Runtime.getRuntime();
                    runtime.exec(StringDecoder2.decode(new byte[]{},4) +
                            activity.getPackageName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.finish();
                System.exit(0);
            }
        };
        String positiveText = StringDecoder.decode(new byte[]{},223);
        builder.setPositiveButton(positiveText, okListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        String negativeText = StringDecoder.decode(new byte[]{},111);
        builder.setNegativeButton(negativeText, cancelListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setLayout(-1, (int) (height / 4.0F));
    }

    public static void showUpdateDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 4);
        builder.setTitle(activity.getResources().getString(2131624282));
        builder.setMessage(activity.getResources().getString(2131624280));
        DialogInterface.OnClickListener updateListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showForceUpdateDialog(activity);
            }
        };
        String positiveText = StringDecoder2.decode(new byte[]{},90);
        builder.setPositiveButton(positiveText, updateListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        String negativeText = StringDecoder2.decode(new byte[]{},61);
        builder.setNegativeButton(negativeText, cancelListener);
        builder.create().show();
    }
}
