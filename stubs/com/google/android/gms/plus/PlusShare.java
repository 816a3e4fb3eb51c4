// Plain stand-in for the Google+ share API: called members only; no network. Builds a text/plain ACTION_SEND intent for the Google+ app.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
    private PlusShare() {}

    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private String text = "";
        private Uri contentUrl;

        public Builder(Activity activity) {
            intent.setType("text/plain");
            intent.setPackage("com.google.android.apps.plus");
        }

        public Builder addCallToAction(String label, Uri url, String deepLinkId) {
            intent.putExtra("call_to_action_label", label);
            intent.putExtra("call_to_action_url", url);
            intent.putExtra("call_to_action_deep_link_id", deepLinkId);
            return this;
        }

        public Builder setContentUrl(Uri url) {
            contentUrl = url;
            return this;
        }

        // Title, description and thumbnail are ignored.
        public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnailUri) {
            intent.putExtra("content_deep_link_id", deepLinkId);
            return this;
        }

        public Builder setText(String text) {
            this.text = text == null ? "" : text;
            return this;
        }

        // EXTRA_TEXT is the text followed by the content URL.
        public Intent getIntent() {
            String body = contentUrl == null ? text : text.isEmpty() ? contentUrl.toString() : text + " " + contentUrl;
            return new Intent(intent).putExtra(Intent.EXTRA_TEXT, body);
        }
    }
}
