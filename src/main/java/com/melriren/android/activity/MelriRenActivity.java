/*
 * Serves as a base activity that asks for Android runtime permissions and reports each outcome as
 * a PermissionEvent posted on the default EventBus. checkPermissions posts granted events at once
 * for permissions already held. It records denied ones in mPermissionMap, then either shows a
 * combined rationale dialog or asks the system directly. onRequestPermissionsResult looks each
 * answered permission string up in that map to rebuild its event. The map is saved to and restored
 * from instance state, so results that arrive after the activity is recreated can still be
 * matched, and a helper tints a toolbar and, on Lollipop and later, the status bar.
 */
package com.melriren.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

import com.melriren.android.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MelriRenActivity extends AppCompatActivity {
    /**
     * Bundle key under which the map's Permission objects are saved as a parcelable list.
     */
    private static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";
    /**
     * Request code that marks a result as coming from checkPermissions; results with any other
     * code go to the superclass.
     */
    private static final int REQUEST_PERMISSIONS = 7;

    /**
     * Maps a permission string to the Permission that asked for it, so its identifier survives the
     * round trip through the system dialog. Entries are added only for denied permissions and are
     * never removed, and a later request for the same string replaces the earlier entry.
     */
    private final Map<String, Permission> mPermissionMap = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation, refills the map from the saved list so a pending result still finds its
        // Permission; entries are keyed by permission string, so a duplicate overwrites the one
        // before it.
        if (savedInstanceState != null) {
            ArrayList<Permission> permissions = savedInstanceState.getParcelableArrayList(KEY_PERMISSIONS);
            if (permissions != null) {
                for (Permission permission : permissions) {
                    mPermissionMap.put(permission.getPermission(), permission);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves every map value, not only the pending ones, which relies on Permission
        // implementing Parcelable.
        outState.putParcelableArrayList(KEY_PERMISSIONS, new ArrayList<>(mPermissionMap.values()));
    }

    /**
     * Checks each permission once. Granted ones post a granted event immediately, and denied ones
     * are gathered into a single request. Their rationales are joined when present and when the
     * system says one should be shown, so rationales "A" and "B" give "A\n\nB". If any rationale
     * text results, the request waits for the dialog; otherwise it goes straight to the system.
     * With no arguments, or with every permission granted, only granted events are posted.
     */
    public void checkPermissions(Permission... permissions) {
        final List<String> deniedPermissions = new ArrayList<>();
        String rationaleMessage = "";

        for (Permission permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission.getPermission());
                mPermissionMap.put(permission.getPermission(), permission);

                // A null rationale adds no text for this permission even when the system would
                // show one, though the permission is still requested.
                if (permission.getRationale() != null && ActivityCompat.shouldShowRequestPermissionRationale(this, permission.getPermission())) {
                    // The blank-line separator is added only once the message already has text, so
                    // the first rationale has no leading blank lines.
                    rationaleMessage += (rationaleMessage.length() > 0 ? "\n\n" : "") + permission.getRationale();
                }
            } else {
                EventBus.getDefault().post(new PermissionEvent(permission.getIdentifier(), permission.getPermission(), true));
            }
        }

        if (deniedPermissions.size() > 0) {
            if (rationaleMessage.length() > 0) {
                new AlertDialog.Builder(this)
                        .setMessage(rationaleMessage)
                        // Not cancelable, so back or an outside tap cannot leave the request
                        // without an event; one of the buttons must answer it.
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK asks for every denied permission, including those that had no
                                // rationale of their own.
                                ActivityCompat.requestPermissions(MelriRenActivity.this, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_PERMISSIONS);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel posts a denied event for each gathered permission without
                                // asking the system; each lookup finds an entry because every one
                                // was put in the map above.
                                for (String permissionString : deniedPermissions) {
                                    Permission permission = mPermissionMap.get(permissionString);
                                    EventBus.getDefault().post(new PermissionEvent(permission.getIdentifier(), permission.getPermission(), false));
                                }
                            }
                        }).show();
            } else {
                // With no rationale text to show, the system prompt is used directly.
                ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are matched by index, so grantResults[i] answers permissions[i], and each
        // becomes an event carrying the identifier stored for that string.
        if (requestCode == REQUEST_PERMISSIONS) {
            for (int i = 0; i < permissions.length; i++) {
                Permission permission = mPermissionMap.get(permissions[i]);

                EventBus.getDefault().post(new PermissionEvent(permission.getIdentifier(), permission.getPermission(), grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
        } else {
            // Results with other request codes are left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sets the toolbar background from a color resource. On API 21 and above it also clears
     * translucent status and enables drawing of system bar backgrounds before applying the same
     * color to the status bar, since setStatusBarColor takes effect only with that flag set and
     * translucency off.
     */
    protected void setBarsColor(Toolbar toolbar, @ColorRes int colorResource) {
        toolbar.setBackgroundColor(getResources().getColor(colorResource));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(colorResource));
        }
    }

    /**
     * Event posted on the default EventBus for each permission outcome; subscribers use the
     * identifier to tell which request a result belongs to.
     */
    public class PermissionEvent {
        private String mIdentifier;
        private String mPermission;
        private boolean mGranted;

        public PermissionEvent(String identifier, String permission, boolean granted) {
            mIdentifier = identifier;
            mPermission = permission;
            mGranted = granted;
        }

        public String getIdentifier() {
            return mIdentifier;
        }

        public String getPermission() {
            return mPermission;
        }

        public boolean isGranted() {
            return mGranted;
        }
    }

    /**
     * One permission to ask for: the platform permission string, an optional rationale shown
     * before asking, and a caller-chosen identifier that is copied into each PermissionEvent.
     */
    public static class Permission implements Parcelable {
        private String mPermission;
        private String mRationale;
        private String mIdentifier;

        public Permission(String permission, String rationale, String identifier) {
            mPermission = permission;
            mRationale = rationale;
            mIdentifier = identifier;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them; changing one order without
         * the other swaps the values.
         */
        public Permission(Parcel parcel) {
            mPermission = parcel.readString();
            mRationale = parcel.readString();
            mIdentifier = parcel.readString();
        }

        public String getPermission() {
            return mPermission;
        }

        public String getRationale() {
            return mRationale;
        }

        public String getIdentifier() {
            return mIdentifier;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(mPermission);
            parcel.writeString(mRationale);
            parcel.writeString(mIdentifier);
        }

        /**
         * Creator required by Parcelable so that getParcelableArrayList can rebuild Permission
         * objects from the saved state.
         */
        public static final Parcelable.Creator<Permission> CREATOR = new Parcelable.Creator<Permission>() {
            @Override
            public Permission createFromParcel(Parcel in) {
                return new Permission(in);
            }

            @Override
            public Permission[] newArray(int size) {
                return new Permission[size];
            }
        };
    }
}
