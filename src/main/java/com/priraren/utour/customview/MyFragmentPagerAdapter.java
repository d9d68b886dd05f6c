/*
 * Serves a fixed list of fragments to a ViewPager and reports every page as changed, so a data-set
 * refresh rebuilds all pages.
 */
package com.priraren.utour.customview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 线路详情的页面适配器
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fm;
	private ArrayList<Fragment> fragmentsList;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fm = fm;
		this.fragmentsList = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentsList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentsList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and re-create each page on notifyDataSetChanged.
		return POSITION_NONE;
	}

	/**
	 * 移除而不是分离, 使同一位置的新页面不会复用旧的Fragment
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fm.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
		// Running the transaction at once ensures the removal finishes before the pager adds a
		// fragment at the same position. commitAllowingStateLoss lets it run even after state is
		// saved.
		fm.executePendingTransactions();
	}
}
