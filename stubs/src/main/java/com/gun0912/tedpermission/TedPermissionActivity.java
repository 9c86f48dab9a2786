// Stand-in for TedPermission's TedPermissionActivity (com.gun0912.tedpermission), which no registry
// here serves: a transparent screen that asks for the permissions and reports to the listener.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static PermissionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Asked again rather than read from grantResults, which is empty when the request is cancelled.
        ArrayList<String> denied = new ArrayList<String>();
        for (String permission : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        PermissionListener l = listener;
        listener = null;
        finish();
        if (denied.isEmpty()) {
            l.onPermissionGranted();
        } else {
            l.onPermissionDenied(denied);
        }
    }
}
