/*
 * Builds each page from its arguments alone, so a page that the fragment manager recreates shows
 * the same photo, text and caption state. The cache passed to newInstance lives only in a field,
 * which a recreated fragment does not have. In that case onCreateView fetches the application's
 * shared ImageCache. setCaptionVisible may be called whether or not the page currently has a view.
 */
package com.mivorio.dev623844.app674195;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it. A long press on
 * the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    /**
     * Kept in the arguments, which are saved with the fragment, so a restored page shows the
     * caption state it last had.
     */
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private ImageCache cache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionVisible, ImageCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView photo = view.findViewById(R.id.photo);
        // Registered with the hosting activity, so the activity's context-menu callbacks handle
        // the long press.
        getActivity().registerForContextMenu(photo);
        String assetPath = args.getString(ARG_ASSET_PATH);
        if (cache == null) {
            cache = ImageCache.getInstance(getActivity());
        }
        // The tag must be set before the task starts, because ImageLoadTask shows its result only
        // while the tag equals this path.
        photo.setTag(assetPath);
        // A cache hit shows at once. On a miss null clears any earlier drawable until the decode
        // returns.
        photo.setImageDrawable(cache.getDrawable(assetPath, new ImageLoadTask(photo, assetPath)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setCaptionVisible does not touch a destroyed view; the arguments still
        // keep the state.
        captionPanel = null;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        // Recorded first, so a page without a view, or one rebuilt later, reads the new state in
        // onCreateView.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionPanel == null) {
            return;
        }
        if (animate) {
            captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
