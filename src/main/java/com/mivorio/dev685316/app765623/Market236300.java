package com.mivorio.dev685316.app765623;

import android.content.Context;
import android.widget.Toast;

public class Market236300 {

    public void runIntent(Context context) {
        String subLink = context.getApplicationContext().getResources().getString(R.string.Market236300_sublink);
        if (MarketHelper.isAmazonStore()) {
            String packageName = MarketHelper.extractPackageName(subLink);
            // An empty package name means the sub-link could not be turned into a store page, so a
            // toast is shown instead.
            if (packageName.length() > 0) {
                MarketHelper.openLink(context, "amzn://apps/" + packageName, "http://www.amazon.com/gp/mas/dl/" + packageName);
                return;
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (MarketHelper.isAlternativeStore()) {
            String appId = MarketHelper.getStoreLink(context, subLink);
            if (appId != null && !appId.equals("")) {
                MarketHelper.openLink(context, appId, appId);
            }
        } else {
            StringBuilder webLink;
            String link = "market://" + subLink;
            if (subLink.startsWith("details?") || subLink.startsWith("developer?")) {
                webLink = new StringBuilder("http://play.google.com/store/apps/");
            } else if (subLink.startsWith("dev?")) {
                webLink = new StringBuilder("https://play.google.com/store/apps/");
            } else {
                webLink = new StringBuilder("http://play.google.com/store/");
            }
            MarketHelper.openLink(context, link, webLink.append(subLink).toString());
        }
    }
}
