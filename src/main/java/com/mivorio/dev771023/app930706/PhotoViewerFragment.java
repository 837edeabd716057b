/*
 * Builds one viewer page from its arguments bundle, asks the shared AsyncBitmapLoader for the
 * photo and sets it either from the immediate result or from the onLoaded callback. The caption's
 * visibility lives in the arguments, so setCaptionVisible and a rebuilt view agree.
 */
package com.mivorio.dev771023.app930706;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, its title and its caption. Its long-press opens the
 * viewer's context menu.
 */
public class PhotoViewerFragment extends Fragment implements AsyncBitmapLoader.Callback {
    /**
     * Argument keys; the same keys are written in newInstance and read back in onCreateView.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";
    private AsyncBitmapLoader loader;
    private ImageView photoView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionVisible, AsyncBitmapLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // The loader is kept in a field, outside the Bundle, so it does not survive a recreated
        // fragment.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        photoView = view.findViewById(R.id.photo);
        captionView = view.findViewById(R.id.caption);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView.setText(args.getString(CAPTION));
        captionView.setVisibility(args.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        registerForContextMenu(photoView);
        // A page restored after recreation has lost the viewer's loader.
        if (loader == null) {
            loader = AsyncBitmapLoader.create(getActivity());
        }
        // A non-null result is shown at once; for null, the page's image comes only through
        // onLoaded.
        BitmapDrawable drawable = loader.load(args.getString(ASSET_PATH), this);
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the views lets onLoaded and setCaptionVisible tell that no view exists, so a
        // load finishing after the view is gone touches nothing.
        photoView = null;
        captionView = null;
    }

    @Override
    public void onLoaded(BitmapDrawable bitmapDrawable) {
        if (photoView != null) {
            photoView.setImageDrawable(bitmapDrawable);
        }
    }

    /**
     * The view follows a change at once; forceUpdate applies the value even when it is unchanged.
     */
    public void setCaptionVisible(boolean visible, boolean forceUpdate) {
        // Example: with the caption already visible, setCaptionVisible(true, false) only rewrites
        // the argument, while setCaptionVisible(true, true) also reapplies VISIBLE.
        boolean changed = getArguments().getBoolean(CAPTION_VISIBLE) != visible;
        // The new value is stored even with no view, so the next onCreateView shows it.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if ((changed || forceUpdate) && captionView != null) {
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
