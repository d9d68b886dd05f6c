/*
 * Supplies list rows for credit records, one row per element of the list passed in. getView reuses
 * a recycled row when one is offered and reads its cached text views from the row's tag; otherwise
 * it inflates credit_item and caches six text views in a holder. Each of the six views then gets a
 * localized label, a colon with padding, and one field of the record.
 */
package com.priraren.utour.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priraren.utour.R;
import com.priraren.utour.models.CreditRecord;

import java.util.List;

/**
 * 积分记录
 *
 */
public class CreditHistoryAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so a row position maps straight to the same index in the
	 * caller's list.
	 */
	private List<CreditRecord> datas;
	private LayoutInflater mInflater;
	/**
	 * Kept so the six label strings can be looked up on every bind.
	 */
	private Context context;

	public CreditHistoryAdapter(Context context, List<CreditRecord> datas) {
		this.context = context;
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CreditRecord entity = datas.get(position);
		ViewHolder viewHolder;

		// A null convertView means there is no recycled row, so only then is the layout inflated
		// and findViewById run.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.credit_item, null);

			viewHolder = new ViewHolder();

			viewHolder.productNameText = (TextView) convertView
					.findViewById(R.id.credit_product_name_text);
			viewHolder.cosumeText = (TextView) convertView
					.findViewById(R.id.credit_cost_sum_text);
			viewHolder.creditMarkText = (TextView) convertView
					.findViewById(R.id.credit_marks_text);
			viewHolder.validDateText = (TextView) convertView
					.findViewById(R.id.credit_valid_date_text);
			viewHolder.stateText = (TextView) convertView
					.findViewById(R.id.credit_state_text);
			viewHolder.remarkText = (TextView) convertView
					.findViewById(R.id.credit_remark_text);

			// Storing the holder on the row lets the else branch recover the same views with
			// getTag when the row is recycled.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// All six fields are set on every call, including recycled rows, so no text from an
		// earlier record remains. With label L and product name Tea the view shows "L:     Tea"; a
		// null value is concatenated as the text "null".
		viewHolder.productNameText.setText(context
				.getString(R.string.creditProductName)
				+ ":     "
				+ entity.getProductName());
		viewHolder.cosumeText.setText(context.getString(R.string.costAmountLabel)
				+ ":     "
				+ entity.getConsume());
		viewHolder.creditMarkText.setText(context.getString(R.string.creditName)
				+ ":     "
				+ entity.getAvailIntegral());
		viewHolder.validDateText.setText(context.getString(R.string.deadlineLabel)
				+ ":     "
				+ entity.getValidDateEnd());
		viewHolder.stateText.setText(context.getString(R.string.statusLabel)
				+ ":     "
				+ entity.getIntegralType());
		viewHolder.remarkText.setText(context.getString(R.string.creditMemo)
				+ ":     "
				+ entity.getMemo());
		return convertView;
	}

	/**
	 * Caches the six text views of one inflated row; one instance exists per inflated row.
	 */
	static class ViewHolder {

		private TextView productNameText;
		private TextView cosumeText;
		private TextView creditMarkText;
		private TextView validDateText;
		private TextView stateText;
		private TextView remarkText;
	}
}
