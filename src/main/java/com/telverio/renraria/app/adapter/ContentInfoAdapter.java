package com.telverio.renraria.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telverio.renraria.app.R;
import com.telverio.renraria.rest.pojo.ContentMetaInfo;
import com.telverio.renraria.rest.pojo.FileDetailView;
import com.telverio.renraria.rest.pojo.SubjectPojo;

import java.util.List;

/**
 * The metadata rows of a file: topic, subtopic, type of material, description and subject.
 * Where editable, each row can be removed from contentMetaInfoList.
 */
public class ContentInfoAdapter extends RecyclerView.Adapter<ContentInfoAdapter.ViewHolder> {
    public List<ContentMetaInfo> contentMetaInfoList;
    private final Context mContext;
    private final List<SubjectPojo> subjectList;
    private final boolean isEditable;

    public ContentInfoAdapter(Context mContext, List<ContentMetaInfo> contentMetaInfoList, FileDetailView fileDetailView, List<SubjectPojo> subjectList, boolean isEditable) {
        this.mContext = mContext;
        this.contentMetaInfoList = contentMetaInfoList;
        this.subjectList = subjectList;
        this.isEditable = isEditable;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_content_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ContentMetaInfo info = contentMetaInfoList.get(position);
        holder.tv_topic.setText("Topic : " + text(info.getTopic()));
        holder.tv_sub_topic.setText("Subtopic : " + text(info.getSubtopic()));
        holder.tv_type_study.setText("Type of material : " + text(info.getTypeOfMaterial()));
        holder.tv_der.setText("Description : " + text(info.getDesc()));
        holder.tv_subject.setText("Subject : " + text(subjectName(info)));
        holder.iv_remove.setVisibility(isEditable ? View.VISIBLE : View.GONE);
    }

    /**
     * The row's own subject name, else the name of its subject id in the subject list.
     */
    private String subjectName(ContentMetaInfo info) {
        if (info.getSubjectName() != null || info.getSubject() == null || subjectList == null) {
            return info.getSubjectName();
        }
        for (SubjectPojo subject : subjectList) {
            if (subject != null && info.getSubject().equals(subject.get_id())) {
                return subject.getName();
            }
        }
        return null;
    }

    private static String text(String value) {
        return value == null || value.isEmpty() ? "-" : value;
    }

    @Override
    public int getItemCount() {
        return contentMetaInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_topic, tv_sub_topic, tv_type_study, tv_der, tv_subject;
        View iv_remove;

        ViewHolder(View itemView) {
            super(itemView);
            tv_topic = itemView.findViewById(R.id.tv_topic);
            tv_sub_topic = itemView.findViewById(R.id.tv_sub_topic);
            tv_type_study = itemView.findViewById(R.id.tv_type_study);
            tv_der = itemView.findViewById(R.id.tv_der);
            tv_subject = itemView.findViewById(R.id.tv_subject);
            iv_remove = itemView.findViewById(R.id.iv_remove);
            iv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        contentMetaInfoList.remove(position);
                        notifyItemRemoved(position);
                    }
                }
            });
        }
    }
}
