/*
 * Backs a list of bill records in which each row is either a month header or a dated entry.
 * setRecords copies the given records into a fresh list and refreshes the view. getView then
 * reuses or inflates a row, caches its child views in an AccountMoneyHolder, and uses the record's
 * isChecked flag to choose which part of the row to show. Positions index straight into the copied
 * list, so getItemId is just the position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldatec.scar.R;

import java.util.ArrayList;

import model.BillRecord;

public class AccountMoneyAdapter extends BaseAdapter {
	private Context context;
	
	/**
	 * Raw list of BillRecord that stays null until setRecords is called; while null, getCount
	 * reports 0 and getRecord returns null.
	 */
	private ArrayList records;
	
	public AccountMoneyAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Casts the element at position. Once records are set, an out-of-range position throws
	 * IndexOutOfBoundsException from ArrayList.get.
	 */
	public BillRecord getRecord(int position){
		BillRecord record = null;
		if(records != null)
			record = (BillRecord) records.get(position);
		return record;
	}
	
	public void setRecords(ArrayList records){
		if(this.records!= null)
			this.records.clear();
		// A new list is filled, so later changes to the caller's list do not reach the adapter.
		this.records = new ArrayList();
		this.records.addAll(records);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountMoneyHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_account_money, null);
			holder = new AccountMoneyHolder(this);
			holder.month = (TextView)convertView.findViewById(R.id.month);
			holder.dateView = convertView.findViewById(R.id.date_view);
			holder.date = (TextView)convertView.findViewById(R.id.date);
			holder.remark = (TextView)convertView.findViewById(R.id.remark);
			holder.money = (TextView)convertView.findViewById(R.id.money);
			convertView.setTag(holder);
		}else{
			holder = (AccountMoneyHolder) convertView.getTag();
		}
		BillRecord record = getRecord(position);
		// A checked record is drawn as a month header, showing only the month text and hiding the
		// date row. Otherwise the reverse happens, with date, remark and money filled in. Both
		// visibilities are set on every call, so a recycled row never keeps the other layout.
		boolean topOfMonth = record.isChecked();
		holder.month.setVisibility(topOfMonth ? View.VISIBLE : View.GONE);
		holder.dateView.setVisibility(topOfMonth ? View.GONE : View.VISIBLE);
		if(!topOfMonth){
			holder.date.setText(context.getString(R.string.date_label, record.getDay()));
			holder.remark.setText(record.getRemark());
			holder.money.setText(context.getString(R.string.money_cell, record.getMoney()));
		}else{
			holder.month.setText(record.getMonth());
		}
		return convertView;
	}
	
}
