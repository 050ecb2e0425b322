/*
 * Builds the list of discovery cards, each with an icon, a title and a multi-line description,
 * from a skills.json document. The constructor picks a config URL by type and hands a time-stamped
 * version of it, with a callback bound to skills.json in the app files directory, to the a_2 call
 * chain, then loads at once; when the callback receives a file it loads again and refreshes the
 * list. loadSkillJson reads the files-directory copy if one exists, otherwise the bundled asset,
 * and turns each card's operation strings into escaped HTML. getView shows at most three
 * description lines behind a toggle, and onClick expands or collapses them using the full text
 * kept in the text view's tag.
 */
package com.tencent.qspeakerclient.ui.main.discovery;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.a.a_2;
import com.a.a.a.b.c;
import com.bumptech.glide.Glide;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.main.entity.HomeDiscoveryData;
import com.tencent.qspeakerclient.util.AppConfig;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.util.StringUtils;
import com.tencent.qspeakerclient.widget.BezelImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoveryAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String TAG = "DiscoveryAdapter";
    public static final int WECHAT_TYPE = 2;
    public static final int QQ_TYPE = 1;

    private static final String WECHAT_URL = "http://config.example/skill/wechat_latest.json";
    private static final String QQ_URL = "http://config.example/skill/qq_latest.json";

    private List<HomeDiscoveryData> mData;
    private Context mContext;

    public DiscoveryAdapter(Context context, int type) {
        // Any type other than WECHAT_TYPE or QQ_TYPE leaves the URL empty.
        String url = "";
        if (type == WECHAT_TYPE) {
            url = WECHAT_URL;
        } else if (type == QQ_TYPE) {
            url = QQ_URL;
        }
        // The current time in milliseconds is appended as the key parameter, so each construction
        // yields a different query string.
        a_2.d().a(AppConfig.serverUrl(url) + "?key=" + System.currentTimeMillis()).a().b(new c(context.getFilesDir().getAbsolutePath(), "skills.json") {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtil.warn(TAG, "", e);
            }

            @Override
            public void onResponse(File response, int i) {
                // A non-null file triggers a reload from the files directory, then
                // notifyDataSetChanged so the list redraws with the new cards.
                if (response != null) {
                    LogUtil.debug(TAG, "response=" + response.getAbsolutePath());
                    loadSkillJson();
                    notifyDataSetChanged();
                }
            }
        });
        mContext = context;
        mData = new ArrayList<>();
        // The first load uses whichever copy exists right now, so the list has content before the
        // callback fires.
        loadSkillJson();
    }

    final void loadSkillJson() {
        // Cleared first so that a reload replaces the cards instead of appending duplicates.
        if (mData != null) {
            mData.clear();
            try {
                InputStream is = null;
                // Prefer the downloaded copy in the app's private storage, fall back to the bundled asset.
                File file = new File(mContext.getFilesDir().getAbsolutePath(), "skills.json");
                if (file != null && file.exists()) {
                    LogUtil.debug(TAG, "load sdcard skills.json");
                    is = new FileInputStream(file);
                } else {
                    LogUtil.debug(TAG, "load asserts skills.json");
                    is = mContext.getAssets().open("skills.json");
                }
                // The whole stream is read into one buffer sized by available() and decoded with
                // the platform default charset.
                int length = is.available();
                byte[] buffer = new byte[length];
                is.read(buffer);
                is.close();
                String skillJson = new String(buffer);
                JSONObject jsonObject = new JSONObject(skillJson);
                // The document must have a top-level skills key; if it is missing, optString
                // yields an empty string, the JSONArray constructor throws, and the catch block
                // below handles it.
                String skills = jsonObject.optString("skills");
                LogUtil.debug(TAG, "skills=" + skills);
                JSONArray array = new JSONArray(skills);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = (JSONObject) array.get(i);
                        if (object != null) {
                            // optString returns an empty string for a missing field, so cards can
                            // have an empty title or icon URL.
                            String appName = object.optString("appName");
                            String title = object.optString("title");
                            String iconUrl = object.optString("iconUrl");
                            String desc = "";
                            JSONArray descObj = object.optJSONArray("operation");
                            if (descObj != null && descObj.length() > 0) {
                                for (int j = 0; j < descObj.length(); j++) {
                                    String d = (String) descObj.get(j);
                                    // Angle brackets are escaped before the font tag and br tags
                                    // are added, so only these inserted tags survive
                                    // Html.fromHtml; for example a-b followed by a newline and c
                                    // becomes a, a grey dash, b, a br tag, then c. Entries are
                                    // joined with no separator.
                                    desc += d.replaceAll("<", "&lt;").replaceAll(">", "&gt;").replace("-", "<font color='#7f7f7f'>-</font>").replace("\n", "<br>");
                                }
                            }
                            HomeDiscoveryData data = new HomeDiscoveryData(appName, title, desc, iconUrl);
                            mData.add(data);
                        }
                    }
                }
            } catch (Exception e) {
                // If the files-directory copy fails to read or parse, it is deleted and the load
                // runs once more from the bundled asset; when the asset fails there is no file to
                // delete, so the recursion stops.
                LogUtil.debug(TAG, "", e);
                File file = new File(mContext.getFilesDir().getAbsolutePath(), "skills.json");
                if (file.exists() && file.delete()) {
                    loadSkillJson();
                }
            }
        }

    }

    @Override
    public int getCount() {
        // getItem has no matching guard, so callers must keep positions below this count.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        DiscoveryViewHolder holder = null;
        // With no data the passed view is returned unchanged, which may be null.
        if ((mData == null) || (mData.size() == 0)) {
            LogUtil.warn(TAG, "mData is null or length is 0");
        } else {
            // A fresh view is inflated on every call instead of reusing contentView, so each card
            // starts from the layout's max lines rather than a previous card's expanded state.
            contentView = LayoutInflater.from(mContext).inflate(R.layout.qs_home_item_discovery, parent, false);
            holder = new DiscoveryViewHolder(contentView);
            HomeDiscoveryData data = mData.get(position);
            if (!TextUtils.isEmpty(data.getTitle())) {
                // Line count is separators plus one; for example a<br>b<br>c<br>d has three
                // separators, giving count 4, which needs the toggle.
                int count = StringUtils.countSeparators(data.getDesc(), "<br>");

                count++;

                String result = "";
                if (count > 3) {
                    // A toggle is shown only when the layout allows three or fewer lines.
                    if (holder.descTv.getMaxLines() > 3) {
                        holder.clickToShowMore.setVisibility(View.GONE);
                    } else {
                        holder.clickToShowMore.setVisibility(View.VISIBLE);
                        holder.clickToShowMore.setOnClickListener(this);
                        String desc = data.getDesc();
                        // The full description is kept in the text view's tag so onClick can
                        // restore it when expanding.
                        holder.descTv.setTag(desc);
                        String[] split = desc.split("<br>", -1);
                        if (split != null) {
                            if (split.length >= 3) {
                                // Only the first three br-separated segments are shown; with the
                                // example above the result is a<br>b<br>c.
                                result = split[0] + "<br>" + split[1] + "<br>" + split[2];
                            }
                        }

                        holder.descTv.setPadding(holder.descTv.getPaddingLeft(), holder.descTv.getPaddingTop(), holder.descTv.getPaddingRight(), 0);
                        // The holder rides on the toggle's tag so onClick can reach this card's
                        // views from the clicked view alone.
                        holder.clickToShowMore.setTag(holder);
                    }
                } else {
                    holder.clickToShowMore.setVisibility(View.GONE);
                    holder.descTv.setMaxLines(3);
                }
                // An empty result means no truncation was done, so the full description is shown.
                if (TextUtils.isEmpty(result)) {
                    holder.descTv.setText(Html.fromHtml(data.getDesc()));
                } else {
                    holder.descTv.setText(Html.fromHtml(result));
                }
            }
            // The title is prefixed with two spaces.
            holder.titleTv.setText("\u0020\u0020" + data.getTitle());

            // Cards without an icon URL fall back to the bundled default image.
            if (TextUtils.isEmpty(data.getIconUrl())) {
                holder.coveryImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.home_default));
            } else {
                Glide.with(mContext.getApplicationContext()).load(data.getIconUrl()).into(holder.coveryImage);
            }
        }
        return contentView;
    }

    /**
     * Replaces the whole list with a copy of the given items and redraws; a null list is logged
     * and ignored.
     */
    public void setData(List<HomeDiscoveryData> list) {
        if (list == null) {
            LogUtil.error(TAG, "list is null");
            return;
        }
        if (mData == null) {
            mData = list;
        }
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_to_show_more:
                // The holder stored by getView identifies which card's text to expand or collapse.
                DiscoveryViewHolder holder = (DiscoveryViewHolder) v.getTag();
                // More than three allowed lines means the card is expanded, so this branch
                // collapses it to the first three segments with the pull icon and no bottom
                // padding.
                if (holder.descTv.getMaxLines() > 3) {
                    holder.descTv.setMaxLines(3);
                    holder.clickToShowMore.setImageDrawable(mContext.getResources().getDrawable(R.drawable.home_btn_pull));

                    holder.descTv.setPadding(holder.descTv.getPaddingLeft(), holder.descTv.getPaddingTop(), holder.descTv.getPaddingRight(), 0);

                    if ((String) holder.descTv.getTag() != null) {
                        String desc = (String) holder.descTv.getTag();
                        String[] split = desc.split("<br>", -1);
                        if (split != null) {
                            if (split.length >= 3) {
                                desc = split[0] + "<br>" + split[1] + "<br>" + split[2];
                                holder.descTv.setText(Html.fromHtml(desc));
                            }
                        }
                    }
                } else {
                    // Expanding restores the full text from the tag, lifts the line limit,
                    // switches to the shrink icon and adds 10 pixels of bottom padding.
                    if ((String) holder.descTv.getTag() != null) {
                        String desc = (String) holder.descTv.getTag();
                        holder.descTv.setText(Html.fromHtml(desc));
                    }
                    holder.descTv.setMaxLines(Integer.MAX_VALUE);
                    holder.clickToShowMore.setImageDrawable(mContext.getResources().getDrawable(R.drawable.home_btn_shrink));

                    holder.descTv.setPadding(holder.descTv.getPaddingLeft(), holder.descTv.getPaddingTop(), holder.descTv.getPaddingRight(), 10);
                }
                break;
            default:
                break;
        }
    }

    private static class DiscoveryViewHolder {
        RelativeLayout discoveryBoxLayout;
        TextView descTv;
        TextView titleTv;
        BezelImageView coveryImage;
        ImageView clickToShowMore;

        DiscoveryViewHolder(View root) {
            discoveryBoxLayout = (RelativeLayout) root.findViewById(R.id.discovery_box_layout);
            descTv = (TextView) root.findViewById(R.id.tv_discovery_desc);
            titleTv = (TextView) root.findViewById(R.id.tv_discovery_title);
            coveryImage = (BezelImageView) root.findViewById(R.id.iv_discovery_cover);
            clickToShowMore = (ImageView) root.findViewById(R.id.click_to_show_more);
        }
    }
}
