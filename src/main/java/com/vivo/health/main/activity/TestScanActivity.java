/*
 * Hosts ScanFragment once runtime permissions allow it. When fine location is missing, it is
 * requested together with external storage. A second request for phone-related permissions follows
 * whenever MODIFY_PHONE_STATE is not granted. Each display replaces the container's fragment with
 * a new ScanFragment and records it on the back stack.
 */
package com.vivo.health.main.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.main.R;

@Route(path = "/main/scan_test")
public class TestScanActivity extends AppCompatActivity {
    /**
     * Asked for as one batch when MODIFY_PHONE_STATE is missing; the other two entries are not
     * checked on their own.
     */
    private static String[] requiredPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.MODIFY_PHONE_STATE};
    private Fragment currentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_test);
        // The scan list is shown here only if fine location is already granted. Otherwise
        // showScanFragment is reached through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            showScanFragment();
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.MODIFY_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Uses the same request code as the location request, so onRequestPermissionsResult
            // tells the two apart only by the permission names in the result.
            ActivityCompat.requestPermissions(this, requiredPermissions, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows a new ScanFragment for any returning activity, whatever the codes or data.
        showScanFragment();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Bounded by both array lengths. A result without a granted fine location, such as the
        // phone-permission one, shows nothing, and the break shows the fragment at most once per
        // callback.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                showScanFragment();
                break;
            }
        }
    }

    private void showScanFragment() {
        Fragment scanFragment = new ScanFragment();
        showFragment(scanFragment);
    }


    public void showFragment(final @NonNull Fragment fragment) {
        replaceFragment(fragment, true);
    }

    /**
     * Swaps whatever fragment_container holds for the given fragment. Back-stack entries are named
     * after the fragment's simple class name.
     */
    public void replaceFragment(final Fragment fragment, final boolean addToBackStack) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.replace(R.id.fragment_container, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();

        // Updated only after commit is scheduled, so it names the fragment most recently
        // requested.
        currentFragment = fragment;
    }
}
