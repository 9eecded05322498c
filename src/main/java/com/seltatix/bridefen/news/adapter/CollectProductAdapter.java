/*
 * Lists collected products, with an optional checkbox in each row for picking several at once. The
 * adapter stores the list it is given and edits it in place through addProducts, setProducts,
 * clearProducts and removeSelected. setSelectMode shows or hides every checkbox by rebinding the
 * rows. Each row asks the SelectionListener whether its position is checked and reports clicks
 * back to it, while a list passed to setSelectedProducts can override that state. ViewHolder reads
 * selectedProducts straight from the adapter, so both share that list.
 */
package com.seltatix.bridefen.news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

public class CollectProductAdapter extends BaseAdapter{
	/**
	 * Callbacks that own the selection state. The adapter asks them for each row's checked state
	 * and reports ticks and unticks to them.
	 */
	public interface SelectionListener {
		boolean isPositionSelected(int position);
		void onProductSelected(Product product);
		void onProductDeselected(Product product);
	}

	private Context context;
	private List<Product> products;
	private boolean selectMode;
	private SelectionListener listener;
	/**
	 * Set only by setSelectedProducts. When non-null, it decides each checkbox's state over the
	 * listener's answer.
	 */
	private ArrayList<Product> selectedProducts;

	public CollectProductAdapter(Context context, List<Product> products, SelectionListener listener){
		super();
		this.context=context;
		this.products = products;
		this.listener = listener;
	}
	@Override
	public int getCount() {
		return products==null?0:products.size();
	}

	@Override
	public Object getItem(int position) {
		return products==null?null:products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_product_listview, null);
			// Each holder gets the adapter's listener once, when its view is first inflated.
			holder.setListener(this.listener);
			holder.initView(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.bind(products.get(position), this.selectMode,position);
		return convertView;
	}
	/**
	 * Appends to the stored list, which must be non-null and mutable. A null argument is ignored,
	 * and no refresh happens.
	 */
	public void addProducts(List<Product> products){
		if(products!=null){
			this.products.addAll(products);
			notifyDataSetChanged();
		}
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;

		notifyDataSetChanged();
	}
	public void setProducts(List<Product> products){
		if(products!=null){
			this.products.clear();
			this.products.addAll(products);
			notifyDataSetChanged();
		}
	}
	public void clearProducts(){
		this.products.clear();
		notifyDataSetChanged();
	}
      public void setSelectedProducts(ArrayList<Product> selectedProducts) {
    	  this.selectedProducts = selectedProducts;
    	
	}
      /**
       * Requires setSelectedProducts to have been called first with a non-null list. Each selected
       * product found in the adapter's list is removed from that list and from the products
       * argument. It does not call notifyDataSetChanged, so the rows change only after some later
       * refresh.
       */
      public void removeSelected(ArrayList<Product> list,List<Product> products){
    	  for(int i = 0;i<selectedProducts.size();i++){
    		  if(this.products.contains(selectedProducts.get(i))){
    			  this.products.remove(selectedProducts.get(i));
    			  products.remove(selectedProducts.get(i));
    		  }
    	  }
      }
	
	private class ViewHolder{
		private ImageView coverImage;
		private TextView titleView;
		private TextView authorView;
		private TextView scanCountView;
		private TextView collectCountView;
		private TextView commentCountView;
		private CheckBox checkBox;
		private boolean selectMode;
		private Product product;
		private SelectionListener listener;
		private boolean checked;
		private int position;
		public void initView(View convertView){
			coverImage = (ImageView) convertView.findViewById(R.id.img_collect_product_list_item);
			titleView = (TextView) convertView.findViewById(R.id.tv_collect_product_list_item_title);
			authorView = (TextView) convertView.findViewById(R.id.tv_collect_product_list_item_author);
			scanCountView = (TextView) convertView.findViewById(R.id.tv_collect_product_scan_num_listview);
			collectCountView = (TextView) convertView.findViewById(R.id.tv_collect_product_collect_num_listview);
			commentCountView = (TextView) convertView.findViewById(R.id.tv_collect_product_comment_num_listview);
			checkBox = (CheckBox) convertView.findViewById(R.id.cb_select_collect_product_listview);

		}
		private void updateCheckBox() {
			if (this.selectMode) {
				this.checkBox.setVisibility(View.VISIBLE);
			} else {
				this.checkBox.setVisibility(View.GONE);
			}

			// The listener answers by position, so its state must follow the current order of the
			// list.
			if (this.listener != null) {
				checked = this.listener.isPositionSelected(position);
				System.out.println(position+":"+checked);
				this.checkBox.setChecked(checked);
			}
			// When selectedProducts is set, the box ends up checked exactly when that list
			// contains this row's product, replacing the listener's answer. An empty list leaves
			// the listener's answer in place, because the loop body never runs.
			if(selectedProducts!=null){
				for(int i = 0; i<selectedProducts.size();i++){
					if(selectedProducts.contains(product)){
						this.checkBox.setChecked(true);
					}else{
						this.checkBox.setChecked(false);
					}
				}
			}

			// Set on every bind so that a click reports the product currently bound to this
			// recycled holder. It reads the new checked state, which the CheckBox has already
			// toggled by the time onClick runs.
			this.checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						if (checkBox.isChecked()) {
							listener.onProductSelected(product);
						} else {
							listener.onProductDeselected(product);
						}
					}
				}
			});
		}
		
		/**
		 * Position and product are stored before updateCheckBox is called, because it reads them.
		 */
		public void bind(Product product,boolean selectMode,int position){
			this.position=position;
			this.product = product;
			this.selectMode = selectMode;
			updateCheckBox();
			// A blank value resets the view, so it does not keep whatever it last showed.
			if(!StringUtils.isBlank(product.getIconurl())){
				x.image().bind(coverImage, product.getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_default_placeholder_award).build());
			}else{
				coverImage.setImageResource(R.drawable.vc_default_placeholder_award);
			}
			if(!StringUtils.isBlank(product.getTitle())){
				titleView.setText(product.getTitle());
			}else{
				titleView.setText("");
			}
			if(!StringUtils.isBlank(product.getUsername())){
				authorView.setText(product.getUsername());
			}else{
				authorView.setText("");
			}
			if(!StringUtils.isBlank(product.getPageviewcount()+"")){
				scanCountView.setText(product.getPageviewcount()+"");
			}
			if(!StringUtils.isBlank(product.getFavoritecount()+"")){
				collectCountView.setText(product.getFavoritecount()+"");
			}
			if(!StringUtils.isBlank(product.getCommentcount()+"")){
				commentCountView.setText(product.getCommentcount()+"");
			}
		}
		public void setListener(SelectionListener listener) {
			this.listener = listener;
		}
	}

}
