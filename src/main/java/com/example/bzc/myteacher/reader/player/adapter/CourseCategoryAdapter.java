/*
 * Fills a RecyclerView with one TextView line for each CourseVideoVo in the list it is given,
 * showing the video's name. Each bind sets a click listener that passes that line's video to the
 * OnSwitchVideoListener set through setListener. The list is read on every call, so changes to it
 * must be followed by a RecyclerView notify call.
 */
package com.example.bzc.myteacher.reader.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.bzc.myteacher.reader.R;
import com.example.bzc.myteacher.reader.model.CourseVideoVo;

import java.util.List;

/**
 * The course's catalog: one line a video, showing its name. Tapping a line hands its video to the
 * OnSwitchVideoListener.
 */
public class CourseCategoryAdapter extends RecyclerView.Adapter<CourseCategoryAdapter.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference; getItemCount and onBindViewHolder read it directly.
     */
    private final List<CourseVideoVo> list;
    /**
     * Set after construction; a tap calls it, so it has to be set before the lines can be tapped.
     */
    private OnSwitchVideoListener listener;

    public CourseCategoryAdapter(Context context, List<CourseVideoVo> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(OnSwitchVideoListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click listener captures the video bound at this position; rebinding the
        // holder for another position replaces the listener.
        final CourseVideoVo vo = list.get(position);
        holder.nameTv.setText(vo.getVideoName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSwitchVideo(vo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnSwitchVideoListener {
        void onSwitchVideo(CourseVideoVo courseVideoVo);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;

        ViewHolder(View itemView) {
            super(itemView);
            // The whole item view is taken as the TextView, so the cast fails unless
            // item_course_category's root is a TextView.
            nameTv = (TextView) itemView;
        }
    }
}
