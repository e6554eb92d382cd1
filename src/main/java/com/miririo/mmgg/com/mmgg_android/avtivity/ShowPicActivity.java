/*
 * Shows a full-screen pager of zoomable images, taking the image paths and the starting index from
 * the launching intent. Each page loads its path into a PhotoView through Glide. A label shows the
 * current page over the total and is refreshed on every page selection. The back button closes the
 * screen.
 */
package com.miririo.mmgg.com.mmgg_android.avtivity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.barlibrary.ImmersionBar;
import com.miririo.mmgg.com.mmgg_android.R;
import com.miririo.mmgg.com.mmgg_android.custom.ViewPagerFix;

import java.util.ArrayList;

/**
 * 展示图片的Activity
 */
public class ShowPicActivity extends BaseActivity
{
	
	private ViewPagerFix viewPager;
	private ArrayList<String> paths;
	private int position;
	private TextView tv_page;

	@Override
	public void initViews()
	{
		viewPager = findViewById(R.id.big_img_vp);
		final Intent intent = getIntent();
		// The index is zero-based and defaults to 0, and the label adds one to it: position 2 with
		// 5 paths shows "3/5".
		position = intent.getIntExtra("position", 0);
		paths = intent.getStringArrayListExtra("paths");
		findViewById(R.id.iv_back_pic).setOnClickListener(this);
		tv_page = findViewById(R.id.tv_page);
		tv_page.setText((position + 1) + "/" + paths.size());
		viewPager.setAdapter(new PagerAdapter()
		{

			@Override
			public int getCount()
			{
				return paths == null ? 0 : paths.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				// A fresh view is inflated for every page with no recycling, and destroyItem
				// removes it again when the pager drops that page.
				View view = LayoutInflater.from(ShowPicActivity.this).inflate(R.layout.item_show_pic, null);
				PhotoView photoView = view.findViewById(R.id.flaw_img);
				view.setBackgroundColor(getResources().getColor(R.color.black));
				Glide.with(ShowPicActivity.this).load(paths.get(position)).into(photoView);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object)
			{
				// The view itself is returned as the page key from instantiateItem, so an identity
				// check is enough here.
				return view == object;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageSelected(int position)
			{
				// Uses the same formula as the first label, so the counter stays one-based while
				// the pager index is zero-based.
				tv_page.setText((position + 1) + "/" + paths.size());
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
		// Runs after the adapter is attached so the pager has pages to jump to, and it opens on
		// the image that was tapped.
		viewPager.setCurrentItem(position);
	}

	@Override
	public void netWoke()
	{ }

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back_pic:
				finish();
				break;
		}
	}

	@Override
	protected void initImmersionBar()
	{
		super.initImmersionBar();
		ImmersionBar.with(this)
				.fitsSystemWindows(true)
				.statusBarDarkFont(true, 0.2f)
				.statusBarColor(R.color.colorWhite)
				.keyboardEnable(true).init();
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.activity_show_pic;
	}
}
