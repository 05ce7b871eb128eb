/*
 * Feeds a RecyclerView of suppliers, each row held in a SwipeLayout with detail, edit and delete
 * buttons plus a tappable phone number, followed by one trailing row holding a progress bar.
 * onCreateViewHolder inflates a supplier row or the loader row according to getItemViewType.
 * onBindViewHolder fills each supplier row and wires its buttons to the matching ClickListener,
 * passing the row position. The loader holder bound most recently is kept so setShowLoader can
 * toggle its progress bar at once. An edit click records its position, and updateItem later writes
 * the edited supplier back at that position, so updateItem relies on an earlier edit click.
 */
package com.welmevia.android.pos.adapters.rvswipeadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.Supplier;
import com.welmevia.android.pos.interfaces.ClickListener;
import com.welmevia.android.pos.util.POSUtil;

import java.util.List;

public class RVSwiperAdapterForSupplierList
        extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    Context context;

    private List<Supplier> supplierList;

    private ClickListener deleteClickListener;

    private ClickListener detailClickListener;

    private ClickListener editClickListener;

    private ClickListener callClickListener;

    /**
     * Null until the loader row is first bound; after that it holds the most recently bound loader
     * holder, which setShowLoader updates directly.
     */
    private LoaderViewHolder loaderViewHolder;

    private static final int VIEWTYPE_ITEM = 1;
    private static final int VIEWTYPE_LOADER = 2;

    /**
     * Read each time the loader row is bound, so the chosen state survives that row being recycled
     * and rebound.
     */
    protected boolean showLoader = false;
    /**
     * Position of the last row whose edit button was pressed, read by updateItem; starts at 0 and
     * is set even when no edit listener is registered.
     */
    private int editPos;

    public RVSwiperAdapterForSupplierList(List<Supplier> supplierList, Context context){
        this.supplierList = supplierList;
        this.context = context;

    }

    /**
     * Only the two types returned by getItemViewType arrive here; any type other than
     * VIEWTYPE_ITEM produces the loader row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.supplier_item_view, parent, false);
            return new SupplierViewHolder(v);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.loader_item_layout, parent, false);
            return new LoaderViewHolder(view);
        }
    }

    /**
     * Every listener created here captures the position passed at bind time, so it reports that
     * position until the row is bound again.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

           if (holder1 instanceof SupplierViewHolder){

               final SupplierViewHolder supplierViewHolder =(SupplierViewHolder)holder1;

               supplierViewHolder.balanceTextView.setText(POSUtil.convertDecimalType(supplierList.get(position).getBalance(),context));

               POSUtil.makeZebraStrip(supplierViewHolder.itemView, position);

               // A name of zero or one character counts as absent: the text is cleared so the hint
               // shows instead.
               if(supplierList.get(position).getName().toString().length() > 1) {
                   supplierViewHolder.supplierNameTextView.setText(supplierList.get(position).getName());
               }else{
                   supplierViewHolder.supplierNameTextView.setText(null);
                   supplierViewHolder.supplierNameTextView.setHint("No Business Name");
               }

               // Null and empty phone values both take the else branch, which deactivates the
               // field and shows a hint.
               if(supplierList.get(position).getPhoneNo() != null && !supplierList.get(position).getPhoneNo().equalsIgnoreCase("")) {

                   supplierViewHolder.supplierPhoneNo.setActivated(true);

                   //to set first mobile no
                   String phoneNo[] = supplierList.get(position).getPhoneNo().split(",");
                   // Only the text before the first comma is shown, underlined across its whole
                   // length; for example "111,222" displays "111", and a value with no comma is
                   // shown whole.
                   SpannableString content = new SpannableString(phoneNo[0]);
                   content.setSpan(new UnderlineSpan(), 0, phoneNo[0].length(), 0);

                   supplierViewHolder.supplierPhoneNo.setText(content);
                   supplierViewHolder.supplierPhoneNo.setActivated(true);
                   supplierViewHolder.supplierPhoneNo.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {

                           // The row's swipe is closed before the call listener receives the
                           // position.
                           supplierViewHolder.swipeLayout.close();

                           callClickListener.onClick(position);
                       }
                   });
               }else {
                   supplierViewHolder.supplierPhoneNo.setText(null);
                   supplierViewHolder.supplierPhoneNo.setActivated(false);
                   supplierViewHolder.supplierPhoneNo.setHint("No Phone");
               }
               //to view detail on click logo
               supplierViewHolder.detailButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       if (detailClickListener != null) {
                           supplierViewHolder.swipeLayout.close();
                           detailClickListener.onClick(position);
                       }
                   }
               });

               //to provide edit function
               supplierViewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // Recorded before the listener check, so updateItem targets this row
                       // whether or not an edit listener is set.
                       editPos = position;
                       if(editClickListener != null){
                           supplierViewHolder.swipeLayout.close();

                           editClickListener.onClick(position);
                       }
                   }
               });
               //to delete supplier which is selected
               supplierViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       if (deleteClickListener != null) {
                           supplierViewHolder.swipeLayout.close();
                           deleteClickListener.onClick(position);
                       }
                   }
               });

               //binding the mItemManger
               mItemManger.bindView(supplierViewHolder.view, position);

           }else{
               // Any holder that is not a supplier row is the loader row.
               LoaderViewHolder holder = (LoaderViewHolder)holder1;
               // Kept so that a later setShowLoader call can change the progress bar without a
               // rebind.
               loaderViewHolder = holder;
               if (showLoader)
                   holder.mProgressBar.setVisibility(View.VISIBLE);
               else
                   holder.mProgressBar.setVisibility(View.GONE);
           }
    }

    /*
     * setter getter
     */

    public ClickListener getDeleteClickListener() {
        return deleteClickListener;
    }

    public void setDeleteClickListener(ClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public ClickListener getDetailClickListener() {
        return detailClickListener;
    }

    public void setDetailClickListener(ClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    /**
     * Adds one slot for the loader row after the suppliers, so 3 suppliers give 4 rows; a null or
     * empty list gives 0, with no loader row either.
     */
    @Override
    public int getItemCount() {
        if (supplierList == null || supplierList.size() == 0) return 0;
        return supplierList.size()+1;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Position 0 is always a supplier row, and the last slot, at index equal to the list size, is
     * the loader; for 3 suppliers, positions 0 to 2 are items and 3 is the loader.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return VIEWTYPE_ITEM;
        if (position == getItemCount() - 1) {
            if (supplierList == null || supplierList.size() == 0) {
                return VIEWTYPE_ITEM;
            }

            return VIEWTYPE_LOADER;

        }
        return VIEWTYPE_ITEM;
    }
    /**
     * Stores the flag for future binds and, if a loader row has already been bound, shows or hides
     * its progress bar immediately.
     */
    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;

        if (loaderViewHolder != null) {
            if (showLoader)
                loaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
            else
                loaderViewHolder.mProgressBar.setVisibility(View.GONE);

        }
    }

    /**
     * An inner class rather than a static one, so the constructor can read the adapter's context
     * for the name typeface.
     */
    public class SupplierViewHolder extends RecyclerView.ViewHolder{

        View view;
        SwipeLayout swipeLayout;
        TextView supplierNameTextView,supplierBusinessName, balanceTextView, supplierPhoneNo, businessNameTextView;
        ImageButton detailButton, editButton, deleteBtn;
        LinearLayout linearLayout;

        public SupplierViewHolder(View itemView) {
            super(itemView);

            view = itemView;

            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipe);
            detailButton = (ImageButton)itemView.findViewById(R.id.view_detail);
            businessNameTextView = (TextView)itemView.findViewById(R.id.business_name);
            linearLayout = (LinearLayout)itemView.findViewById(R.id.ll);
            supplierNameTextView = (TextView)itemView.findViewById(R.id.suppl_name_in_supplier_item_view);

            supplierNameTextView.setTypeface(POSUtil.getTypeFace(context));
            // Looks up the same business_name view already assigned to businessNameTextView.
            supplierBusinessName=(TextView)itemView.findViewById(R.id.business_name);
            balanceTextView = (TextView)itemView.findViewById(R.id.supplier_balance);
            supplierPhoneNo = (TextView)itemView.findViewById(R.id.phone_no);
            editButton =(ImageButton)itemView.findViewById(R.id.edit_supplier);
            deleteBtn = (ImageButton)itemView.findViewById(R.id.delete);
        }
    }

    public List<Supplier> getSupplierList() {
        return supplierList;
    }

    /**
     * Replaces only the list reference and does not notify the adapter, so the caller must trigger
     * a refresh itself.
     */
    public void setSupplierList(List<Supplier> supplierList) {
        this.supplierList = supplierList;
    }


    /**
     * Replaces the supplier at editPos and refreshes only that row, passing the supplier as the
     * change payload; the list index matches the adapter position because the loader row comes
     * last.
     */
    public void updateItem(Supplier supplier){
        supplierList.set(editPos, supplier);
        notifyItemChanged(editPos, supplier);
    }

    public ClickListener getEditClickListener() {
        return editClickListener;
    }

    public void setEditClickListener(ClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    public class LoaderViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar mProgressBar;
        public View mView;

        public LoaderViewHolder(View view) {
            super(view);
            mView = view;

            mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        }
    }

    public ClickListener getCallClickListener() {
        return callClickListener;
    }

    public void setCallClickListener(ClickListener callClickListener) {
        this.callClickListener = callClickListener;
    }
}
