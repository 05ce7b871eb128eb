package com.welmevia.android.pos.adapters.rvadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.welmevia.android.pos.R;
import com.welmevia.android.pos.database.model.BusinessType;

import java.util.List;

/**
 * Multi-choice list of business types. Ticking a row sets the selected flag of its BusinessType, so
 * the caller reads the choice back from its own list.
 */
public class RVAdapterForBusinessType extends RecyclerView.Adapter<RVAdapterForBusinessType.BusinessTypeViewHolder> {

    private List<BusinessType> businessTypeList;
    private Context context;

    public RVAdapterForBusinessType(List<BusinessType> businessTypeList, Context context) {
        this.businessTypeList = businessTypeList;
        this.context = context;
    }

    @Override
    public BusinessTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.business_type_item_view, parent, false);
        return new BusinessTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final BusinessTypeViewHolder holder, int position) {
        final BusinessType businessType = businessTypeList.get(position);
        holder.checkBox.setText(businessType.getName());
        // A recycled row must not report its old item's change while being rebound.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(businessType.isSelected());
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> businessType.setSelected(isChecked));
    }

    @Override
    public int getItemCount() {
        return businessTypeList.size();
    }

    public class BusinessTypeViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public BusinessTypeViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.business_type_check_box);
        }
    }
}
