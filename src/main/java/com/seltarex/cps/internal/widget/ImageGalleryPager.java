/*
 * A ViewPager that shows one image per page, taken from a list of URLs. setImageUrls installs an
 * adapter that holds the given list. The pager asks that adapter for a page count and, for each
 * position, a fragment that carries that position's URL in its arguments. Each fragment builds a
 * full-size, center-cropped ImageView in onCreateView and hands it to CpsImageLoader to fill.
 */
package com.seltarex.cps.internal.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltarex.cps.internal.CpsImageLoader;

import java.util.ArrayList;

public class ImageGalleryPager extends ViewPager {

	public ImageGalleryPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageGalleryPager(Context context) {
		super(context);
	}

	/**
	 * No pages exist until this is called, and each call replaces the previous adapter. The given
	 * manager is the one the adapter adds page fragments to.
	 */
	public void setImageUrls(FragmentManager fragmentManager, ArrayList<String> imageUrls) {
		setAdapter(new ImageFragmentAdapter(fragmentManager, imageUrls));
	}

	public static class ImageFragment extends Fragment {
		private static final String IMAGE_URL = "imageUrl";

		/**
		 * The URL goes into the arguments bundle rather than a field because the framework
		 * restores arguments when it recreates a fragment.
		 */
		public static ImageFragment newInstance(String imageUrl) {
			ImageFragment f = new ImageFragment();

			Bundle args = new Bundle();
			args.putString(IMAGE_URL, imageUrl);
			f.setArguments(args);

			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			// The view is built in code with no layout file; MATCH_PARENT fills the page, and
			// CENTER_CROP covers it and cuts off any overflow.
			ImageView imageView = new ImageView(getActivity());
			LayoutParams params = new LayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.MATCH_PARENT;
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			CpsImageLoader.loadImage(getActivity(), imageView, getArguments().getString(IMAGE_URL));
			return imageView;
		}
	}

	private static class ImageFragmentAdapter extends FragmentPagerAdapter {
		private ArrayList<String> imageUrls;

		public ImageFragmentAdapter(FragmentManager fm, ArrayList<String> imageUrls) {
			super(fm);
			this.imageUrls = imageUrls;
		}

		@Override
		public Fragment getItem(int position) {
			return ImageFragment.newInstance(imageUrls.get(position));
		}

		@Override
		public int getCount() {
			// An empty list gives a pager with no pages.
			return imageUrls.size();
		}
	}
}
