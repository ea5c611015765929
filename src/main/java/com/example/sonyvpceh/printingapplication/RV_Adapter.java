/*
 * Shows a list of FileBean entries as rows, each with a name label and a checkbox, and keeps each
 * row's checked state in a boolean array indexed by adapter position. Binding reads that array to
 * restore the checkbox and the row background. A user's press writes the array and then passes the
 * change to the fragment's prepareselection. Row taps go to an optional ItemClickListener, and
 * long presses on a row's frame go to the fragment. The array can be saved to, reloaded from or
 * cleared in a private preferences file, and it is sized from the list, so it must be reallocated
 * whenever the list changes.
 */
package com.example.sonyvpceh.printingapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RV_Adapter extends RecyclerView.Adapter<RV_Adapter.ViewHolder> {

    View firstview;
    /**
     * One flag per list position; its length is fixed when allocated, so every list change needs a
     * fresh array.
     */
    boolean[] checkBoxState;

    public ArrayList<FileBean> list;
    MyFragment myFragment;
    FrameLayout framelayout;

    MainActivity mainActivity;
    Context context;


    public RV_Adapter() {

    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    private ItemClickListener clickListener;

    public RV_Adapter(Context context, MyFragment myFragment, ArrayList<FileBean> list) {
        this.list = list;
        this.myFragment = myFragment;
        this.context = context;
        // The cast means the context passed in must be a MainActivity; any other Context throws
        // ClassCastException here.
        mainActivity = (MainActivity) context;

        checkBoxState = new boolean[list.size()];
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // firstview is overwritten on each inflation, so it only refers to the most recently
        // created row.
        firstview =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false);
        return new ViewHolder(firstview, mainActivity, myFragment);

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        holder.textView.setText(list.get(position).getFileName());
        // The lambda captures the position at bind time and reports that index to the listener;
        // nothing happens when no listener has been set.
        holder.itemView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onClick(view, position);
            }
        });
        // The tag carries the row's position into the checkbox listener, which reads the index
        // from the button rather than from the holder.
        holder.checkBox.setTag(position);

        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed separates user taps from the programmatic setChecked below, which also
            // fires this listener; without the guard, rebinding would write state and notify the
            // fragment.
            if (buttonView.isPressed()) {
                int index = (int) buttonView.getTag();
                checkBoxState[index] = buttonView.isChecked();
                if (checkBoxState[index] && index == position)
                    holder.relativeLayout.setBackgroundResource(R.color.food_selected);

                else
                    holder.relativeLayout.setBackgroundResource(R.color.food_unselected);

                myFragment.prepareselection(buttonView, index,holder.relativeLayout);

            }
        });
        // This runs after the listener is attached, and the isPressed guard keeps this restore
        // from being counted as a selection.
        holder.checkBox.setChecked(checkBoxState[position]);


            // The background is set on every bind because a recycled holder still shows the colour
            // of the row it last displayed.
            if(checkBoxState[position])
                holder.relativeLayout.setBackgroundResource( R.color.food_selected);
            else
                holder.relativeLayout.setBackgroundResource(R.color.food_unselected);
        }


    @Override
    public int getItemCount() {

        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public CheckBox checkBox;

        MainActivity mainActivity;
        MyFragment myFragment;
        RelativeLayout relativeLayout;
        public ViewHolder(@NonNull View itemView, MainActivity mainActivity, MyFragment myFragment
        ) {
            super(itemView);
            textView = itemView.findViewById(R.id.name);
            checkBox = itemView.findViewById(R.id.checkBox);
            relativeLayout = itemView.findViewById(R.id.relativelayout);
            this.mainActivity = mainActivity;
            this.myFragment = myFragment;
            // framelayout is an adapter field, so each new holder overwrites it; only the listener
            // set on the next line stays attached to every row.
            framelayout = itemView.findViewById(R.id.framelayout);
            // The fragment must implement View.OnLongClickListener to be passed here.
            framelayout.setOnLongClickListener(myFragment);

        }


    }

    public void updateList(ArrayList<FileBean> list) {

        this.list = list;
        // Allocates an all-false array one slot longer than the new list; the adapter is not
        // notified here, so the caller must trigger the refresh.
        checkBoxState = new boolean[list.size() + 1];

    }

    public void resetCheckBoxState(){
        checkBoxState = new boolean[this.list.size()];

    }

    /**
     * Keys are "checkbox_" plus the position, for example "checkbox_2" for the third row, and a
     * missing key reads as false; the array must be at least list.size() long.
     */
    public void loadCheckboxStates(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CheckBoxStates", Context.MODE_PRIVATE);
        for (int i = 0; i < list.size(); i++) {
            checkBoxState[i] = sharedPreferences.getBoolean("checkbox_" + i, false);
        }
    }
    public void saveCheckboxStates(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CheckBoxStates", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (int i = 0; i < list.size(); i++) {
            editor.putBoolean("checkbox_" + i, checkBoxState[i]);
        }
        // apply writes to disk asynchronously, so the in-memory preferences update at once.
        editor.apply();
    }

    public void clearCheckboxStates(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CheckBoxStates", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear removes every key in the "CheckBoxStates" file, not just the checkbox entries for
        // the current list size.
        editor.clear();
        editor.apply();
        checkBoxState = new boolean[this.list.size()];
        // A full rebind makes the visible rows show the new all-unchecked state.
        notifyDataSetChanged();
    }
}
