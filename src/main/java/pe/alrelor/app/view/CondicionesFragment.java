/*
 * Shows the terms and conditions page in a WebView and sets the parent activity's action bar
 * title.
 */
package pe.alrelor.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import pe.alrelor.app.R;

public class CondicionesFragment extends Fragment {

    public View rootView;
    public WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires this fragment to be hosted by PrincipalActivity.
        PrincipalActivity parentActivity = (PrincipalActivity) getActivity();
        ActionBar actionBar = parentActivity.getSupportActionBar();
        actionBar.setTitle("T\u00e9rminos y Condiciones");

        rootView = inflater.inflate(R.layout.fragment_condiciones, container, false);

        webView = rootView.findViewById(R.id.webView);

        // Every link the user follows opens in this same WebView instead of an external browser.
        // Returning true tells the WebView the navigation was handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Cargar la URL en el WebView
        webView.loadUrl("https://company.example/terms.html");
        return rootView;
    }
}
