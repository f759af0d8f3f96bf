package br.com.bradafen.framework.gui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import app.exam.BindableRelativeLayout;

/**
 * List adapter whose rows are BindableRelativeLayouts made by buildItemView. A recycled row is
 * bound again to the item at its new position. The list is held as given, so changes made to it
 * show after notifyDataSetChanged.
 */
public abstract class GenericBaseAdapter<T> extends BaseAdapter {

	private List<T> list;

	public abstract BindableRelativeLayout<T> buildItemView();

	public void setList(List<T> list) {
		this.list = list;
	}

	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BindableRelativeLayout<T> view = (convertView instanceof BindableRelativeLayout) ? (BindableRelativeLayout<T>) convertView : buildItemView();
		view.bind(getItem(position));
		return view;
	}
}
