package com.norrira.library.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.norrira.library.models.rest.NorriraModels;

/**
 * Describes the host app for bid requests: package name, label and version name.
 */
public class AppInfoHolder {

    public static NorriraModels.DamApp buildDamApp(Context context) {
        NorriraModels.DamApp.Builder app = NorriraModels.DamApp.newBuilder()
                .setAppid(context.getPackageName())
                .setAppname(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null)
                app.setAppversion(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; the version stays empty otherwise.
        }
        return app.build();
    }
}
