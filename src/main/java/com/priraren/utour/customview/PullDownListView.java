/*
 * A vertical layout that wraps a ListView with a hidden header bar for pull-to-refresh and a
 * footer text that loads more when tapped. Every touch on the list first reaches onTouch. Once the
 * list is scrolled to the top, onTouch tracks the finger and moves the header down by half the
 * drag distance. Releasing past the bar height starts a refresh through the listener. The
 * refreshing and loading flags block new requests until the caller reports back with
 * onRefreshComplete or onLoadMoreComplete, and both of these reset the header and the footer.
 */
package com.priraren.utour.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priraren.utour.R;

/**
 * 下拉刷新, 点击加载更多的列表
 */
public class PullDownListView extends LinearLayout implements View.OnTouchListener {

	public ListView mListView;
	private View headerView;
	private TextView headerText;
	private ProgressBar headerProgress;
	private TextView moreText;
	private OnRefreshListioner mListioner;
	/**
	 * Header height in pixels; a top padding of -barHeight hides the header and 0 shows all of it.
	 */
	private int barHeight;
	/**
	 * -1 means no drag start point is being tracked.
	 */
	private float startY = -1;
	private boolean pulling = false;
	private boolean refreshing = false;
	private boolean loading = false;

	public interface OnRefreshListioner {
		void onRefresh();

		void onLoadMore();
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		barHeight = getResources().getDimensionPixelSize(R.dimen.updatebar_height);
		mListView = new ListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.refresh_bar, null);
		headerText = (TextView) headerView.findViewById(R.id.ref);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.chatting_load_progress);
		// Starts hidden above the first row by padding it up by its full height.
		setHeaderPadding(-barHeight);
		mListView.addHeaderView(headerView, null, false);

		View footerView = inflater.inflate(R.layout.list_more_footer, null);
		moreText = (TextView) footerView.findViewById(R.id.list_more_text);
		moreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while any request is running or no listener is set, so at most one
				// request is in flight at a time.
				if (loading || refreshing || mListioner == null) {
					return;
				}
				loading = true;
				moreText.setText("正在加载...");
				mListioner.onLoadMore();
			}
		});
		mListView.addFooterView(footerView, null, false);
		mListView.setOnTouchListener(this);
	}

	public void setRefreshListioner(OnRefreshListioner listioner) {
		mListioner = listioner;
	}

	public void setMore(boolean more) {
		moreText.setVisibility(more ? View.VISIBLE : View.GONE);
	}

	public void onRefreshComplete() {
		loadFinished();
	}

	public void onLoadMoreComplete() {
		loadFinished();
	}

	/**
	 * Both completion calls clear both flags, whichever request actually finished.
	 */
	private void loadFinished() {
		refreshing = false;
		loading = false;
		setHeaderPadding(-barHeight);
		headerProgress.setVisibility(View.GONE);
		headerText.setText("下拉刷新");
		moreText.setText("查看更多");
	}

	private void setHeaderPadding(int top) {
		headerView.setPadding(0, top, 0, 0);
	}

	/**
	 * The header at position 0 is the first visible row and is not scrolled above the list's top;
	 * an empty list counts as at top.
	 */
	private boolean atTop() {
		return mListView.getFirstVisiblePosition() == 0
				&& (mListView.getChildCount() == 0 || mListView.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While a refresh is running, every touch falls through to the list's normal handling.
		if (refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records a start only at the top; otherwise MOVE can pick one up once scrolling
			// reaches the top.
			startY = atTop() ? event.getY() : -1;
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY < 0 && atTop()) {
				startY = event.getY();
			}
			// Half the drag distance. With barHeight 60 and the finger 150 px below the start,
			// pull is 75 and the padding becomes 15.
			int pull = startY < 0 ? 0 : (int) (event.getY() - startY) / 2;
			if (pull > 0) {
				if (!pulling) {
					pulling = true;
					// On the first pull, a cancel copy stops the list's own press and scroll
					// handling; the obtained event is recycled after use.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					mListView.onTouchEvent(cancel);
					cancel.recycle();
				}
				setHeaderPadding(pull - barHeight);
				headerText.setText(pull >= barHeight ? "松开刷新" : "下拉刷新");
				return true;
			} else if (pulling) {
				pulling = false;
				setHeaderPadding(-barHeight);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (pulling) {
				pulling = false;
				int top = headerView.getPaddingTop();
				// A refresh needs the header fully shown (pull at least barHeight), a real UP
				// rather than CANCEL, and a listener.
				if (top >= 0 && event.getAction() == MotionEvent.ACTION_UP && mListioner != null) {
					refreshing = true;
					// The header stays fully visible until loadFinished hides it.
					setHeaderPadding(0);
					headerProgress.setVisibility(View.VISIBLE);
					headerText.setText("正在刷新...");
					mListioner.onRefresh();
				} else {
					setHeaderPadding(-barHeight);
				}
				return true;
			}
			break;
		}
		return false;
	}
}
