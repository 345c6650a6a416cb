/*
 * Shows a fragment with one button that searches the store for this developer's apps. It tries the
 * store app first and falls back to the web store.
 */
package za;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.draterel.islamiat.class3.R;

/**
 * The developer's other apps in the store
 */
public class MoreAppsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_apps, container, false);
        view.findViewById(R.id.btn_store).setOnClickListener(v -> openStore());
        return view;
    }

    private void openStore() {
        // Both attempts share this query suffix, so only the scheme and host prefix change between
        // them.
        String search = "search?q=pub:" + getString(R.string.developer_name);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + search)));
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles the market scheme; the http form can then open
            // in a browser.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/" + search)));
        }
    }
}
