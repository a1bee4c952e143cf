/*
 * Stand-in for the AskPermission library, which no package registry serves. Permissions already
 * granted are reported granted at once; the others are asked of the system through a headless
 * fragment, and its answer is reported: granted when every one was granted, else denied.
 */
package com.kishan.askpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class AskPermission {

    public static class Builder {
        private final Activity activity;
        private String[] permissions = new String[0];
        private PermissionCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setErrorCallback(ErrorCallback errorCallback) {
            return this;
        }

        public void request(int requestCode) {
            ArrayList<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                callback.onPermissionsGranted(requestCode);
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.callback = callback;
            fragment.permissions = missing.toArray(new String[0]);
            fragment.requestCode = requestCode;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "askpermission").commitNow();
        }
    }

    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;
        int requestCode;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, requestCode & 0xff);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] asked, @NonNull int[] results) {
            boolean granted = results.length > 0;
            for (int result : results) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                callback.onPermissionsGranted(requestCode);
            } else {
                callback.onPermissionsDenied(requestCode);
            }
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
