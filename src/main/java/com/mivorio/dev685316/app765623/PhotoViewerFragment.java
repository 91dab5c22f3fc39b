/*
 * Builds one pager page from its arguments Bundle: the asset path, title, caption and whether
 * captions show. onCreateView inflates and fills the views, then loads the full photo with Glide
 * from the app's assets, using the CaptionStore's cached grid thumbnail for that path as the
 * placeholder when there is one. updateCaptions lets the pager change caption visibility on pages
 * that already exist; writing the choice back into the arguments means a later onCreateView picks
 * it up too.
 */
package com.mivorio.dev685316.app765623;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * One page of the photo pager: the photo, with its title and caption below it.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private CaptionStore captionStore;
    private AspectRatioImageView photoView;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, CaptionStore captionStore) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The store is kept in a field, not the Bundle, so a fragment the system recreates has
        // none; loadImage then fetches the shared instance.
        fragment.captionStore = captionStore;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        photoView = (AspectRatioImageView) view.findViewById(R.id.photo);
        titleView = (TextView) view.findViewById(R.id.title);
        captionView = (TextView) view.findViewById(R.id.caption);
        titleView.setText(getArguments().getString(ARG_TITLE));
        captionView.setText(getArguments().getString(ARG_CAPTION));
        // Registers the photo with the hosting activity, so a long press opens that activity's
        // context menu.
        getActivity().registerForContextMenu(photoView);
        // Must follow the view lookups above, because showCaptions writes to the title and caption
        // views.
        showCaptions(getArguments().getBoolean(ARG_CAPTIONS_VISIBLE));
        loadImage();
        return view;
    }

    /**
     * Shows or hides the title and caption, and reloads the photo when asked. Before the view
     * exists only the choice is kept.
     */
    public void updateCaptions(boolean visible, boolean reloadImage) {
        // Saved to the arguments first, so a page whose view is made later still shows the latest
        // choice.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // photoView is null until onCreateView runs, and the other two views are set in the same
        // pass, so this one check covers all three.
        if (photoView != null) {
            showCaptions(visible);
            if (reloadImage) {
                loadImage();
            }
        }
    }

    private void showCaptions(boolean visible) {
        // GONE rather than INVISIBLE, so hidden text takes no room in the layout.
        int visibility = visible ? View.VISIBLE : View.GONE;
        titleView.setVisibility(visibility);
        captionView.setVisibility(visibility);
    }

    private void loadImage() {
        String assetPath = getArguments().getString(ARG_ASSET_PATH);
        if (captionStore == null) {
            captionStore = CaptionStore.getInstance(getContext());
        }
        DrawableRequestBuilder<Uri> request = Glide.with(this).load(Uri.parse("file:///android_asset/" + assetPath)).dontAnimate();
        // The grid's cached thumbnail stands in while the photo loads.
        Drawable thumbnail = captionStore.getBitmap(assetPath, null);
        if (thumbnail != null) {
            request = request.placeholder(thumbnail);
        }
        // Glide.with(this) ties the request to this fragment's lifecycle, so it is dropped when
        // the fragment goes away.
        request.into(photoView);
    }
}
