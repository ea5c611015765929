/*
 * RecyclerView adapter listing FileBean names, each row with a checkbox whose state lives in a
 * boolean array indexed by adapter position. Only presses by the user change the array; each one
 * recolours the row and passes the index and row layout to fragementText.prepareselection. Row
 * clicks go to an optional ItemClickListener, and long clicks on each row's frame go to
 * fragementText. The array can be saved to and loaded from the "CheckBoxState" preferences as
 * "checkbox_<position>" keys, so the stored states follow positions, not files.
 */
package com.example.sonyvpceh.printingapplication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

@SuppressWarnings({"DanglingJavadoc", "IntegerDivisionInFloatingPointContext"})
public class t_Adapter extends RecyclerView.Adapter<t_Adapter.ViewHolder> {
    public ArrayList<FileBean> list;
    private fragementText fragementText;
    // One flag per position; its length is the list size after the constructor or
    // resetCheckBoxState and one more than that after updateList.
    private boolean[] checkBoxState;
    Context context;
    private textActivity textActivity;
    private ItemClickListener clickListener;
    View firstview;
    public FrameLayout framelayout;

    // Leaves list and checkBoxState null; updateList assigns both.
    public t_Adapter() {
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    // The context is cast to textActivity, so passing any other kind of Context throws
    // ClassCastException; every checkbox flag starts false.
    public t_Adapter(Context context, fragementText fragementText, ArrayList<FileBean> list) {
        this.list = list;
        this.fragementText = fragementText;
        this.context = context;
        this.textActivity = (textActivity) context;
        checkBoxState = new boolean[list.size()];
    }

    @NonNull
    @Override
    public t_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        firstview = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_txt, parent, false);
        return new ViewHolder(firstview, this.textActivity, this.fragementText);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull t_Adapter.ViewHolder holder, final int position) {
        holder.textView.setText(list.get(position).getFileName());
        // The position captured here is the one at bind time; the listener is replaced each time
        // the row is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v, position);
                }
            }
        });
        // The tag carries the row's position so the change listener can find its flag in the
        // array.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint({"ResourceAsColor", "NewApi", "UseCompatLoadingForDrawables"})
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked at the end of this method triggers this listener when a recycled row
                // is bound again; checking isPressed limits array updates and prepareselection
                // calls to real taps.
                if (buttonView.isPressed()) {
                    final int index = (Integer) buttonView.getTag();
                    checkBoxState[index] = buttonView.isChecked();
                    if (checkBoxState[index] && index == position) {

                        holder.relativeLayout.setBackgroundResource(R.color.food_selected);
                    } else {
                        holder.relativeLayout.setBackgroundResource(R.color.food_unselected);
                    }

                    fragementText.prepareselection(buttonView, index, holder.relativeLayout);
                }
            }
        });
        // Restores the stored state on a recycled view, for example clearing a tick left by the
        // row that previously used it.
        holder.checkBox.setChecked(checkBoxState[position]);

        if (checkBoxState[position]) {
            holder.relativeLayout.setBackgroundResource(R.color.food_selected);
        } else {
            holder.relativeLayout.setBackgroundResource(R.color.food_unselected);
        }
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    // Every selection is dropped, and the array gets one spare slot; for a list of 5 files it
    // holds 6 false values. No notify call is made here.
    public void updateList(ArrayList<FileBean> list) {
        this.list = list;
        this.checkBoxState = new boolean[list.size() + 1];
    }

    // Sizes the array to exactly the current list and clears all flags.
    public void resetCheckBoxState() {
        this.checkBoxState = new boolean[list.size()];
    }

    // The array must already hold at least list.size() entries, and a position with no stored key
    // loads as false.
    public void loadCheckboxStates(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CheckBoxState", Context.MODE_PRIVATE);

        for (int i = 0; i < list.size(); i++) {
            checkBoxState[i] = sharedPreferences.getBoolean("checkbox_" + i, false);
        }
    }

    // Writes one key per current position; keys past the current list size are left as they were
    // in the file.
    public void saveCheckboxStates(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("CheckBoxState", Context.MODE_PRIVATE).edit();

        for (int i = 0; i < list.size(); i++) {
            editor.putBoolean("checkbox_" + i, checkBoxState[i]);
        }
        editor.apply();
    }


    // Looks up the row's views once, and wires the row frame's long press to the fragment.
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        textActivity textActivity;
        public CheckBox checkBox;
        RelativeLayout relativeLayout;
        fragementText fragementText;


        public ViewHolder(@NonNull View itemView, textActivity textActivity, fragementText fragementText) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_foodname);
            checkBox = itemView.findViewById(R.id.checkBox);
            relativeLayout = itemView.findViewById(R.id.relativelayout);
            this.textActivity = textActivity;
            this.fragementText = fragementText;
            // This assigns the adapter-wide framelayout field, so after each new holder it points
            // at the frame of the most recently created row.
            framelayout = itemView.findViewById(R.id.framelayout);
            // fragementText is passed as the View.OnLongClickListener, so it receives long presses
            // on every row's frame.
            framelayout.setOnLongClickListener(fragementText);

        }

    }
}
