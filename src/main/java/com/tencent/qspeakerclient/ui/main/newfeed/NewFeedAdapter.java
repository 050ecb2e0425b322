/*
 * Feeds a ListView with a history of the user's questions and their responses, drawing each one as
 * a card picked by the item's numeric type: wiki answers, weather, music, skills, entertainment or
 * playback control. Incoming lists pass through filterInvalidWeather and then
 * formatDateHeaderState, which reverses them in place and flags the first item of each day so
 * getView draws a '— date —' header above it. setData replaces the feed, addFirstData appends to
 * it and addLastData prepends deduplicated items, then each refreshes with notifyDataSetChanged.
 * getView inflates or reuses a per-type holder and binds it inside try blocks that only log
 * failures.
 */
package com.tencent.qspeakerclient.ui.main.newfeed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qspeakerclient.QSApplication;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.main.entity.EntertainmentCellInfo;
import com.tencent.qspeakerclient.core.model.main.entity.GeneralControlCellInfo;
import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;
import com.tencent.qspeakerclient.core.model.main.entity.MusicCellInfo;
import com.tencent.qspeakerclient.core.model.main.entity.SkillCellInfo;
import com.tencent.qspeakerclient.core.model.main.entity.WeatherCellInfo;
import com.tencent.qspeakerclient.core.model.main.entity.WikiCellInfo;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.BezelImageView;
import com.tencent.qspeakerclient.widget.dialog.CommonDialog;
import com.tencent.qspeakerclient.widget.dialog.DialogFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One adapter serves every card type. ListView recycles rows per view type, so the holder cast in
 * getView is only valid while getItemViewType and the layout chosen for each type stay in step.
 */
public class NewFeedAdapter extends BaseAdapter implements View.OnClickListener {
    public static final String TAG = "HomeFeedAdapter";
    /**
     * Backing list, created empty in the constructor and refilled in place by setData, so callers
     * of getData and updateFeedDate all share the same instance.
     */
    private List<HomeFeedData> mData;
    private Context mContext;
    /**
     * Formats the clock time shown under each question, e.g. a feed at 09:05 shows '9:05'; H is
     * the 24-hour field without padding.
     */
    public static SimpleDateFormat sFeedTimeFormat = new SimpleDateFormat("H:mm");
    /**
     * Day key used both for display and for comparing days in formatDateHeader; a single-digit
     * month or day is not padded.
     */
    public static SimpleDateFormat sFeedDateFormat = new SimpleDateFormat("y.M.d");
    Activity mActivity;
    /**
     * Matches any tag-like run from '<' to the next '>', e.g. '<b>Hi</b>' becomes 'Hi' after
     * replaceAll with an empty string.
     */
    private static final String REGEX_HTML = "<[^>]+>"; 
    /**
     * Compiled once and shared; each bind creates its own Matcher from it.
     */
    private static Pattern sHtmlPattern = Pattern.compile(REGEX_HTML, Pattern.CASE_INSENSITIVE);

    /**
     * Holder for the wiki layout, which is also used for any type getView does not list. Views are
     * looked up once at inflate time and reached through the row's tag afterwards.
     */
    static class WikiViewHolder {
        TextView dateHeaderTv;
        TextView returnContent;
        TextView speakingContentTv;
        TextView speakingTimeTv;
        BezelImageView userFigureIv;
        ImageView clickToShowMore;
        
        WikiViewHolder(View rootView) {
            dateHeaderTv = (TextView) rootView.findViewById(R.id.tv_wiki_header_date);
            speakingContentTv = (TextView) rootView.findViewById(R.id.tv_user_speaking_content);
            speakingTimeTv = (TextView) rootView.findViewById(R.id.tv_user_speaking_time);
            userFigureIv = (BezelImageView) rootView.findViewById(R.id.iv_user_figure);
            returnContent = (TextView) rootView.findViewById(R.id.tv_return_content);
            clickToShowMore = (ImageView) rootView.findViewById(R.id.click_to_show_more);
        }
    }

    /**
     * Weather rows carry two alternative temperature blocks, block 1 for a min/max range and block
     * 2 for the current reading; getView shows one and hides the other.
     */
    private static class WeatherViewHolder {
        TextView dateHeaderTv;
        TextView speakingContentTv;
        TextView speakingTimeTv;
        BezelImageView userFigureIv;
        ImageView weatherIcon;
        TextView multiTemperature1;
        TextView weatherCondition1;
        TextView currentTemperature2;
        TextView multiTemperature2;
        TextView weatherCondition2;
        ImageView feedback;

        WeatherViewHolder(View rootView) {
            dateHeaderTv = (TextView) rootView.findViewById(R.id.tv_weather_header_date);
            speakingContentTv = (TextView) rootView.findViewById(R.id.tv_user_speaking_content);
            speakingTimeTv = (TextView) rootView.findViewById(R.id.tv_user_speaking_time);
            userFigureIv = (BezelImageView) rootView.findViewById(R.id.iv_user_figure);
            weatherIcon = (ImageView) rootView.findViewById(R.id.iv_weather_icon);
            multiTemperature1 = (TextView) rootView.findViewById(R.id.tv_weather_multi_temperature_1);
            weatherCondition1 = (TextView) rootView.findViewById(R.id.tv_weather_condition_1);
            currentTemperature2 = (TextView) rootView.findViewById(R.id.tv_weather_current_temperature_2);
            multiTemperature2 = (TextView) rootView.findViewById(R.id.tv_weather_multi_temperature_2);
            weatherCondition2 = (TextView) rootView.findViewById(R.id.tv_weather_condition_2);
            feedback = (ImageView) rootView.findViewById(R.id.item_feedback);
        }
    }

    /**
     * Music holder; it looks up the same header id, tv_skill_header_date, as SkillViewHolder.
     */
    private static class MusicViewHolder {
        TextView dateHeaderTv;
        TextView speakingContentTv;
        TextView speakingTimeTv;
        BezelImageView userFigureIv;
        CardView cardviewMusic;
        BezelImageView musicThumbIv;
        TextView musicNameTv;
        TextView musicSingerName;
        ImageView feedback;

        MusicViewHolder(View rootView) {
            dateHeaderTv = (TextView) rootView.findViewById(R.id.tv_skill_header_date);
            speakingContentTv = (TextView) rootView.findViewById(R.id.tv_user_speaking_content);
            speakingTimeTv = (TextView) rootView.findViewById(R.id.tv_user_speaking_time);
            userFigureIv = (BezelImageView) rootView.findViewById(R.id.iv_user_figure);
            cardviewMusic = (CardView) rootView.findViewById(R.id.cardview_music);
            musicThumbIv = (BezelImageView) rootView.findViewById(R.id.iv_return_music_thumb);
            musicNameTv = (TextView) rootView.findViewById(R.id.tv_return_music_name);
            musicSingerName = (TextView) rootView.findViewById(R.id.tv_return_music_singer_name);
            feedback = (ImageView) rootView.findViewById(R.id.item_feedback);
        }
    }

    /**
     * Skill holder shared by types 5 to 10 and 16 to 18.
     */
    private static class SkillViewHolder {
        TextView dateHeaderTv;
        TextView speakingContentTv;
        TextView speakingTimeTv;
        BezelImageView userFigureIv;
        CardView cardviewSkill;
        BezelImageView skillThumbIv;
        TextView skillNameTv;
        TextView skillSkillName;
        ImageView feedback;

        SkillViewHolder(View rootView) {
            dateHeaderTv = (TextView) rootView.findViewById(R.id.tv_skill_header_date);
            speakingContentTv = (TextView) rootView.findViewById(R.id.tv_user_speaking_content);
            speakingTimeTv = (TextView) rootView.findViewById(R.id.tv_user_speaking_time);
            userFigureIv = (BezelImageView) rootView.findViewById(R.id.iv_user_figure);
            cardviewSkill = (CardView) rootView.findViewById(R.id.cardview_skill);
            skillThumbIv = (BezelImageView) rootView.findViewById(R.id.iv_return_skill_thumb);
            skillNameTv = (TextView) rootView.findViewById(R.id.tv_return_skill_name);
            skillSkillName = (TextView) rootView.findViewById(R.id.tv_return_skill_skill_name);
            feedback = (ImageView) rootView.findViewById(R.id.item_feedback);
        }
    }

    /**
     * Entertainment holder for types 11 to 14; its thumbnail is set from a drawable resource id
     * rather than a URL.
     */
    private static class EntertainmentViewHolder {
        TextView dateHeaderTv;
        TextView speakingContentTv;
        TextView speakingTimeTv;
        BezelImageView userFigureIv;
        BezelImageView entertainmentThumbIv;
        TextView entertainmentNameTv;
        ImageView feedback;
        
        EntertainmentViewHolder(View rootView) {
            dateHeaderTv = (TextView) rootView.findViewById(R.id.tv_entertainment_header_date);
            speakingContentTv = (TextView) rootView.findViewById(R.id.tv_user_speaking_content);
            speakingTimeTv = (TextView) rootView.findViewById(R.id.tv_user_speaking_time);
            userFigureIv = (BezelImageView) rootView.findViewById(R.id.iv_user_figure);
            entertainmentThumbIv = (BezelImageView) rootView.findViewById(R.id.iv_return_entertainment_thumb);
            entertainmentNameTv = (TextView) rootView.findViewById(R.id.tv_return_entertainment_name);
            feedback = (ImageView) rootView.findViewById(R.id.item_feedback);
        }
    }

    /**
     * Playback-control holder for type 15; its name text is rewritten in getView depending on the
     * intent name.
     */
    private static class GeneralControlViewHolder {
        TextView dateHeaderTv;
        TextView speakingContentTv;
        TextView speakingTimeTv;
        BezelImageView userFigureIv;
        ImageView generalcontrolThumbIv;
        TextView generalcontrolNameTv;
        ImageView feedback;
        
        GeneralControlViewHolder(View rootView) {
            dateHeaderTv = (TextView) rootView.findViewById(R.id.tv_generalcontrol_header_date);
            speakingContentTv = (TextView) rootView.findViewById(R.id.tv_user_speaking_content);
            speakingTimeTv = (TextView) rootView.findViewById(R.id.tv_user_speaking_time);
            userFigureIv = (BezelImageView) rootView.findViewById(R.id.iv_user_figure);
            generalcontrolThumbIv = (ImageView) rootView.findViewById(R.id.iv_return_generalcontrol_thumb);
            generalcontrolNameTv = (TextView) rootView.findViewById(R.id.tv_return_generalcontrol_name);
            feedback = (ImageView) rootView.findViewById(R.id.item_feedback);
        }
    }

    /**
     * The context inflates layouts, reads font assets and creates dialogs; image loads go through
     * its application context, so Glide ties them to the application rather than to one screen.
     */
    public NewFeedAdapter(Context context,Activity activity) {
        mContext = context;
        mActivity = activity;
        mData = new ArrayList<>();
    }

    /**
     * Replaces the whole feed. A null list is ignored and leaves the current contents. Otherwise
     * the given list is filtered and reversed in place, then copied into mData.
     */
    public void setData(List<HomeFeedData> list) {
        if (list == null) {
            LogUtil.warn(TAG, "list is null");
            return;
        }
        filterInvalidWeather(list);
        
        if (mData == null) {
            mData = list;
        }
        // Clearing and refilling keeps the same list object that getData handed out.
        mData.clear();
        mData.addAll(formatDateHeaderState(list));
        notifyDataSetChanged();
    }
    
    /**
     * Empties the list without calling notifyDataSetChanged, so the ListView keeps its old rows
     * until the next notify.
     */
    public void clearData() {
        if (mData != null) {
            mData.clear();
        }
    }

    /**
     * Removes weather cards (type 1) that cannot be shown: those with neither a current
     * temperature nor a full min/max pair, and those without a city. Entries with a null
     * weatherCellInfo are kept. The caller's list is changed in place, and an empty or null list
     * returns untouched.
     */
    private void filterInvalidWeather(List<HomeFeedData> list) {
        if (list == null || list.isEmpty()) {
            LogUtil.info(TAG, "filterInvalidWeather() list == null || list.isEmpty().");
            return;
        }
         // Candidates are gathered first and removed afterwards, because removing inside the
         // for-each loop would throw ConcurrentModificationException.
         List<HomeFeedData> tempList = new ArrayList<>();
        for (HomeFeedData homeFeedData : list) {
            if (homeFeedData.type == 1) { // 天气
                WeatherCellInfo weatherCellInfo = homeFeedData.weatherCellInfo;
                if (weatherCellInfo == null) {
                    continue;
                }
                String temperature = weatherCellInfo.getTp();
                String minTp = weatherCellInfo.getMinTp();
                String maxTp = weatherCellInfo.getMaxTp();
                String cityName = weatherCellInfo.getCity();
                
                // A current temperature counts as missing when it is empty or the literal text
                // 'null'. The card is dropped only if the range fallback is also incomplete: tp
                // 'null' with min '3' and max '' is dropped, while tp 'null' with min '3' and max
                // '9' stays.
                if ((TextUtils.isEmpty(temperature) || temperature.equals("null"))
                    && (TextUtils.isEmpty(minTp) || TextUtils.isEmpty(maxTp))) {
                    tempList.add(homeFeedData);
                }
                // A card with no city is dropped even when its temperatures are complete; it can
                // be queued twice if both tests hold.
                if (TextUtils.isEmpty(cityName)) {
                    tempList.add(homeFeedData);
                }
            }
        }

        // remove matches by equals and deletes one matching element per call.
        for (HomeFeedData homeFeedData : tempList) {
            list.remove(homeFeedData);
        }
    }
    
    /**
     * Appends the list to the end of mData. dataFirst is the incoming list's last element, which
     * becomes the first appended one after formatDateHeaderState reverses the list. preDateStr
     * starts as today's label for an empty feed, or takes the label of the current last row, so
     * the first appended item gets a header only when its day differs.
     */
    public void addFirstData(List<HomeFeedData> list) {
        if (list == null) {
            LogUtil.warn(TAG, "list is null");
        } else {
            filterInvalidWeather(list);
            String preDateStr = formatDateHeader(System.currentTimeMillis());
            
            // Both lists need at least one element before their days can be compared; otherwise
            // today's label is the starting point.
            if (mData.size() > 0 && list.size() > 0) {
                HomeFeedData dataLast = mData.get(mData.size() - 1);
                HomeFeedData dataFirst = list.get(list.size() - 1);
    
                String dateLastHeaderStr = formatDateHeader(dataLast.getFeedTime());
                String dateFirstHeaderStr = formatDateHeader(dataFirst.getFeedTime());
    
                // formatDateHeaderState below recomputes this flag for every element, starting
                // from preDateStr, so the final header state rests on preDateStr.
                if (TextUtils.equals(dateLastHeaderStr, dateFirstHeaderStr)) {
                    dataFirst.setIsShowTitleDate(false);
                } else {
                    dataFirst.setIsShowTitleDate(true);
                }
                preDateStr = dateLastHeaderStr;
            }
            mData.addAll(formatDateHeaderState(preDateStr, list));
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts newer items at the front of mData; a null or empty list is ignored. Items already
     * present with the same sessionId, appName and music play id are skipped. The rest are
     * reversed and flagged with an empty preDateStr, so the first inserted item always shows its
     * date header.
     */
    public void addLastData(List<HomeFeedData> list) {
        if (list == null || list.size() == 0) {
            LogUtil.warn(TAG, "list is null");
        } else {
            filterInvalidWeather(list);
    
            String dateFirstHeaderStr = "";
    
            // Compares the day of the incoming list's first element with the current top row. If
            // they share a day, the old top row hides its header, because the run inserted above
            // it already shows that day. Otherwise the old top row shows its own header.
            if (mData.size() > 0 && list.size() > 0) {
                HomeFeedData dataFirst = mData.get(0);
                HomeFeedData dataLast = list.get(0);
    
                dateFirstHeaderStr = formatDateHeader(dataLast.getFeedTime());
                String dateLastHeaderStr = formatDateHeader(dataFirst.getFeedTime());
                if (TextUtils.equals(dateFirstHeaderStr, dateLastHeaderStr)) {
                    dataLast.setIsShowTitleDate(true);
                    dataFirst.setIsShowTitleDate(false);
                } else {
                    dataLast.setIsShowTitleDate(false);
                    dataFirst.setIsShowTitleDate(true);
                }
            }
    
            // Each incoming item is compared with every current row. All three keys go through
            // TextUtils.equals, which treats two nulls as equal, so items whose keys are all null
            // match each other.
            ArrayList<HomeFeedData> newData = new ArrayList<>();
            if (mData.size() > 0) {
                for (HomeFeedData localNew : list) {
                    boolean isOld = false;
                    for (HomeFeedData old : mData) {
                        if (TextUtils.equals(old.sessionId, localNew.sessionId)
                            && TextUtils.equals(old.appName, localNew.appName)) {
                            if (TextUtils.equals(old.getMusic_playId(), localNew.getMusic_playId())) {
                                isOld = true;
                            }
                        }
                    }
                    if (!isOld) {
                        newData.add(localNew);
                    }
                }
            } else {
                // With an empty feed nothing can be a duplicate, so the whole list is taken.
                newData.addAll(list);
            }
    
            // The empty string never equals a real day label, so the first element after reversal
            // always gets a header.
            mData.addAll(0, formatDateHeaderState("", newData));
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, not a copy; changes made by a caller show up after the next
     * notifyDataSetChanged.
     */
    public List<HomeFeedData> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // List.get throws IndexOutOfBoundsException for a position outside the list.
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie between 0 and this count minus
        // 1, so the types up to 18 handled in getView need TYPE_COUNT of at least 19.
        return HomeFeedData.TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The raw type field doubles as the view type, so ListView hands a recycled row only to an
        // item of the same type.
        return mData != null ? mData.get(position).type : 0;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so every id shifts when addLastData inserts at the front.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View homeFeedView = null;
        final int type = getItemViewType(position);
        

        WikiViewHolder mWikiViewHolder = null;
        WeatherViewHolder mWeatherViewHolder = null;
        MusicViewHolder mMusicViewHolder = null;
        SkillViewHolder mSkillViewHolder = null;
        EntertainmentViewHolder mEntertainmentViewHolder = null;
        GeneralControlViewHolder mGeneralControlViewHolder = null;
        
        // For a fresh row, inflate with attachToRoot false so the ListView adds the view itself,
        // and store the holder in the tag for later reuse.
        if (convertView == null) {
            switch (type) {
                case 0:
                    homeFeedView = LayoutInflater.from(mContext).inflate(R.layout.qs_new_feed_item_wiki, parent,
                                                                         false);
                    mWikiViewHolder = new WikiViewHolder(homeFeedView);
                    homeFeedView.setTag(mWikiViewHolder);
                    break;
                case 1:
                    homeFeedView = LayoutInflater.from(mContext).inflate(R.layout.qs_new_feed_item_weather, parent,
                                                                         false);
                    mWeatherViewHolder = new WeatherViewHolder(homeFeedView);
                    homeFeedView.setTag(mWeatherViewHolder);
                    break;
                case 2:
                    homeFeedView = LayoutInflater.from(mContext).inflate(R.layout.qs_new_feed_item_music, parent,
                                                                         false);
                    mMusicViewHolder = new MusicViewHolder(homeFeedView);
                    homeFeedView.setTag(mMusicViewHolder);
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 16:
                case 17:
                case 18:
                    homeFeedView = LayoutInflater.from(mContext).inflate(R.layout.qs_new_feed_item_skill, parent, false);
                    mSkillViewHolder = new SkillViewHolder(homeFeedView);
                    homeFeedView.setTag(mSkillViewHolder);
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    homeFeedView = LayoutInflater.from(mContext).inflate(R.layout.qs_new_feed_item_entertainment, parent,
                                                                         false);
                    mEntertainmentViewHolder = new EntertainmentViewHolder(homeFeedView);
                    homeFeedView.setTag(mEntertainmentViewHolder);
                    break;                
                case 15:
                    homeFeedView = LayoutInflater.from(mContext).inflate(R.layout.qs_new_feed_item_generalcontrol, parent,
                                                                         false);
                    mGeneralControlViewHolder = new GeneralControlViewHolder(homeFeedView);
                    homeFeedView.setTag(mGeneralControlViewHolder);
                    break;
                default:
                    homeFeedView = LayoutInflater.from(mContext).inflate(R.layout.qs_new_feed_item_wiki, parent,
                                                                         false);
                    mWikiViewHolder = new WikiViewHolder(homeFeedView);
                    homeFeedView.setTag(mWikiViewHolder);
                    break;
            }
        } else {
           // A recycled row came from an item of the same view type, so its tag holds the matching
           // holder class; the case groups here mirror the inflate switch.
           switch (type) {
                case 0:
                    mWikiViewHolder = (WikiViewHolder) convertView.getTag();
                    break;
                case 1:
                    mWeatherViewHolder = (WeatherViewHolder) convertView.getTag();
                    break;
                case 2:
                    mMusicViewHolder = (MusicViewHolder) convertView.getTag();
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    mEntertainmentViewHolder = (EntertainmentViewHolder) convertView.getTag();
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 16:
                case 17:
                case 18:
                    mSkillViewHolder = (SkillViewHolder) convertView.getTag();
                    break;
                case 15:
                    mGeneralControlViewHolder = (GeneralControlViewHolder) convertView.getTag();
                    break;
                default:
                    mWikiViewHolder = (WikiViewHolder) convertView.getTag();
                    break;
            }
            homeFeedView = convertView;
        }


        // A null entry returns the row without binding it.
        HomeFeedData homeFeedData = mData.get(position);
        if (homeFeedData == null) {
            return homeFeedView;
        }

        switch (type) {
            case 0:
                try {
                    WikiCellInfo wikiCellInfo = homeFeedData.wikiCellInfo;
                    // formatDateHeaderState set this flag. The label is recomputed on each bind,
                    // so '今天' turns into '昨天' on the first redraw after midnight.
                    if (homeFeedData.getIsShowTitleDate()) {
                        mWikiViewHolder.dateHeaderTv.setVisibility(View.VISIBLE);
                        mWikiViewHolder.dateHeaderTv.setText("— " + formatDateHeader(homeFeedData.getFeedTime()) + " —");
                    } else {
                        mWikiViewHolder.dateHeaderTv.setVisibility(View.GONE);
                    }
    
                    // The user's avatar is loaded only while a current device is known; otherwise
                    // the avatar view keeps its previous content.
                    if (DevicesInfoHandler.getInstance().getCurrentDeviceInfo() != null) {
                        String figureUrl = LoginModel.instance(QSApplication.getInstance()).getUserinfoFigureurl();
                        Glide.with(mContext.getApplicationContext()).load(figureUrl).into(mWikiViewHolder.userFigureIv);
                    }
    
                    mWikiViewHolder.speakingContentTv.setText(homeFeedData.getQuestion());
                    mWikiViewHolder.speakingTimeTv.setText(sFeedTimeFormat.format(new Date(homeFeedData.getFeedTime())));
    
                    String showContent;
                    // Empty content falls back to appName, a dash and the intent name with tags
                    // stripped and trimmed, e.g. appName 'A' with intent '<b>x</b> ' gives 'A-x'.
                    // A null wikiCellInfo throws here and the catch logs it.
                    if (TextUtils.isEmpty(wikiCellInfo.getContent())) {
                        String returnContent = homeFeedData.getIntentName();
                        
                        Matcher m = sHtmlPattern.matcher(returnContent);
                        String contentNoHtml = m.replaceAll("");
                        showContent = homeFeedData.appName + "-" + contentNoHtml.trim();
                        mWikiViewHolder.returnContent.setText(showContent);
                    } else {
                        mWikiViewHolder.returnContent.setText(wikiCellInfo.getContent());
                    }
    
                    // The holder is handed to a task posted to the text view, so the task runs
                    // later on the UI thread, after the text set above is in place.
                    mWikiViewHolder.returnContent.post(new NewFeedAdapterWikiContentFoldTask(this, mWikiViewHolder));
                } catch (Exception e) {
                    LogUtil.error(TAG, "", e);
                }

                break;
            case 1:
                try {
                    WeatherCellInfo weatherCellInfo = homeFeedData.weatherCellInfo;
                    if (homeFeedData.getIsShowTitleDate()) {
                        mWeatherViewHolder.dateHeaderTv.setVisibility(View.VISIBLE);
                        mWeatherViewHolder.dateHeaderTv.setText("— "
                                                                + formatDateHeader(homeFeedData.getFeedTime()) + " —");
                    } else {
                        mWeatherViewHolder.dateHeaderTv.setVisibility(View.GONE);
                    }
    
                    if (DevicesInfoHandler.getInstance().getCurrentDeviceInfo() != null) {
                        String figureUrl = LoginModel.instance(QSApplication.getInstance()).getUserinfoFigureurl();
                        Glide.with(mContext.getApplicationContext()).load(figureUrl).into(mWeatherViewHolder.userFigureIv);
                    }
    
                    mWeatherViewHolder.speakingContentTv.setText(homeFeedData.getQuestion());
                    mWeatherViewHolder.speakingTimeTv.setText(sFeedTimeFormat.format(new Date(homeFeedData.getFeedTime())));
    
                    // Without cell info, only the header, question and time are bound, and the
                    // temperature views keep their previous state.
                    if (weatherCellInfo != null) {
                        // The number font is loaded from the app's assets on every bind and
                        // applied to both temperature blocks.
                        String numberStyle = "fonts/HelveticaNeueLTPro_UltLt.ttf";
                        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), numberStyle);
                        mWeatherViewHolder.multiTemperature1.setTypeface(typeFace);
                        mWeatherViewHolder.multiTemperature2.setTypeface(typeFace);
                        mWeatherViewHolder.weatherCondition2.setTypeface(typeFace);
    
                        // Maps the condition text to an icon id; 0 comes back when nothing
                        // matches.
                        int resId = getIconByCondition(weatherCellInfo.getCondition());
                        mWeatherViewHolder.weatherIcon.setImageResource(resId);
    
                        // Without a current temperature the card shows block 1 as 'min°/max°',
                        // e.g. min '3' and max '9' give '3°/9°'.
                        if (TextUtils.isEmpty(weatherCellInfo.getTp()) || weatherCellInfo.getTp().equals("null")) {
                            mWeatherViewHolder.currentTemperature2.setVisibility(View.GONE);
                            mWeatherViewHolder.multiTemperature2.setVisibility(View.GONE);
                            mWeatherViewHolder.weatherCondition2.setVisibility(View.GONE);
    
                            String showString = weatherCellInfo.getMinTp() + "°/" + weatherCellInfo.getMaxTp() + "°";
                            mWeatherViewHolder.multiTemperature1.setText(showString);
                            mWeatherViewHolder.weatherCondition1.setText(weatherCellInfo.getCondition());
                            
                            mWeatherViewHolder.multiTemperature1.setVisibility(View.VISIBLE);
                            mWeatherViewHolder.weatherCondition1.setVisibility(View.VISIBLE);
                        } else {
                            // currentTemperature2 stays hidden in both branches; block 2 shows the
                            // current reading in multiTemperature2 instead.
                            mWeatherViewHolder.currentTemperature2.setVisibility(View.GONE);
                            mWeatherViewHolder.multiTemperature1.setVisibility(View.GONE);
                            mWeatherViewHolder.weatherCondition1.setVisibility(View.GONE);
    
                            String showString = weatherCellInfo.getMinTp() + "°/" + weatherCellInfo.getMaxTp() + "°";
                            String s = weatherCellInfo.getTp();
                            // A reading containing '℃' keeps the text before the first '℃' and
                            // appends '°C', e.g. '25℃' becomes '25°C'. Any other text is shown
                            // unchanged, and the range string built above is discarded.
                            if (s.contains("℃")) {
                                showString = s.substring(0, weatherCellInfo.getTp().indexOf("℃")) + "°C";
                            } else {
                                showString = s;
                            }
                            mWeatherViewHolder.multiTemperature2.setText(showString);
                            mWeatherViewHolder.weatherCondition2.setText(weatherCellInfo.getCondition());
                            
                            mWeatherViewHolder.multiTemperature2.setVisibility(View.VISIBLE);
                            mWeatherViewHolder.weatherCondition2.setVisibility(View.VISIBLE);
                        }
                    }
    
                    // The feedback icon is wired for weather rows even when their cell info is
                    // null.
                    setFeedBack(mWeatherViewHolder.feedback, homeFeedData, position);
                } catch (Exception e) {
                    LogUtil.error(TAG, "", e);
                }
    
                break;
            case 2:
                try {
                    MusicCellInfo musicCellInfo = homeFeedData.musicCellInfo;
                    // Every music field is reset first because a recycled row may still show the
                    // previous song; if the checks below fail, the row stays blank.
                    mMusicViewHolder.dateHeaderTv.setVisibility(View.GONE);
                    mMusicViewHolder.speakingContentTv.setText("");
                    mMusicViewHolder.speakingTimeTv.setText("");
                    mMusicViewHolder.cardviewMusic.setOnClickListener(null);
                    mMusicViewHolder.musicThumbIv.setImageDrawable(null);
                    mMusicViewHolder.musicNameTv.setText("");
                    mMusicViewHolder.musicSingerName.setText("");
                    mMusicViewHolder.feedback.setOnClickListener(null);
                    
                    if (musicCellInfo != null && musicCellInfo.getSongInfo() != null
                        && musicCellInfo.getSongInfo() != null) {
                        // Without a play id the row returns cleared, with no header, no card click
                        // and no feedback listener.
                        if (TextUtils.isEmpty(musicCellInfo.getSongInfo().getPlayId())) {
                            LogUtil.debug(TAG, "PlayId is null ,return");
                            return homeFeedView;
                        }
                        if (homeFeedData.getIsShowTitleDate()) {
                            homeFeedData.setIsShowTitleDate(true);
                            mMusicViewHolder.dateHeaderTv.setVisibility(View.VISIBLE);
                            mMusicViewHolder.dateHeaderTv.setText("— " + formatDateHeader(homeFeedData.getFeedTime()) + " —");
                        } else {
                            homeFeedData.setIsShowTitleDate(false);
                            mMusicViewHolder.dateHeaderTv.setVisibility(View.GONE);
                        }
    
                        if (DevicesInfoHandler.getInstance().getCurrentDeviceInfo() != null) {
                            String figureUrl = LoginModel.instance(QSApplication.getInstance()).getUserinfoFigureurl();
                            Glide.with(mContext.getApplicationContext()).load(figureUrl).into(mMusicViewHolder.userFigureIv);
                        }
    
                        mMusicViewHolder.speakingContentTv.setText(homeFeedData.getQuestion());
                        mMusicViewHolder.speakingTimeTv.setText(sFeedTimeFormat.format(new Date(homeFeedData.getFeedTime())));
    
                        // The card click listener receives the item itself rather than its
                        // position.
                        mMusicViewHolder.cardviewMusic.setOnClickListener(new NewFeedAdapterMusicCardClickListener(this, homeFeedData));
    
                        // With no thumbnail URL, the thumbnail stays empty from the reset above.
                        if (!TextUtils.isEmpty(musicCellInfo.getSongInfo().getThumbUrl())) {
                            Glide.with(mContext.getApplicationContext()).load(musicCellInfo.getSongInfo().getThumbUrl()).into(mMusicViewHolder.musicThumbIv);
                        }
                        mMusicViewHolder.musicNameTv.setText(musicCellInfo.getSongInfo().getSongName());
                        mMusicViewHolder.musicSingerName.setText(musicCellInfo.getSongInfo().getSingerName());
    
                        setFeedBack(mMusicViewHolder.feedback, homeFeedData, position);
                    }
                } catch (Exception e) {
                    LogUtil.error(TAG, "", e);
                }
    
                break;
            case 11:
            case 12:
            case 13:
            case 14:
                try {
                    // Nothing in this branch is reset first, so a null entertainmentCellInfo
                    // leaves the name and thumbnail from whatever item the row showed before.
                    if (homeFeedData.getIsShowTitleDate()) {
                        homeFeedData.setIsShowTitleDate(true);
                        mEntertainmentViewHolder.dateHeaderTv.setVisibility(View.VISIBLE);
                        mEntertainmentViewHolder.dateHeaderTv.setText("— " + formatDateHeader(homeFeedData.getFeedTime()) + " —");
                    } else {
                        homeFeedData.setIsShowTitleDate(false);
                        mEntertainmentViewHolder.dateHeaderTv.setVisibility(View.GONE);
                    }
    
                    if (DevicesInfoHandler.getInstance().getCurrentDeviceInfo() != null) {
                        String figureUrl = LoginModel.instance(QSApplication.getInstance()).getUserinfoFigureurl();
                        Glide.with(mContext.getApplicationContext()).load(figureUrl).into(mEntertainmentViewHolder.userFigureIv);
                    }
    
                    mEntertainmentViewHolder.speakingContentTv.setText(homeFeedData.getQuestion());
                    mEntertainmentViewHolder.speakingTimeTv.setText(sFeedTimeFormat.format(new Date(homeFeedData.getFeedTime())));
    
                    EntertainmentCellInfo entertainmentCellInfo = homeFeedData.entertainmentCellInfo;
                    if(entertainmentCellInfo != null){
                        mEntertainmentViewHolder.entertainmentNameTv.setText(entertainmentCellInfo.getmEntertainmentName());
    
                        if (null != entertainmentCellInfo) {
                            mEntertainmentViewHolder.entertainmentNameTv.setText(entertainmentCellInfo.getmEntertainmentName());
                            mEntertainmentViewHolder.entertainmentThumbIv.setImageResource(entertainmentCellInfo.getmEntertainmentThumbDrawable());
                        }
                    }
    
                    setFeedBack(mEntertainmentViewHolder.feedback, homeFeedData, position);
                } catch (Exception e) {
                    LogUtil.error(TAG, "", e);
                }
    
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 16:
            case 17:
            case 18:
                try {
                    if (homeFeedData.getIsShowTitleDate()) {
                        homeFeedData.setIsShowTitleDate(true);
                        mSkillViewHolder.dateHeaderTv.setVisibility(View.VISIBLE);
                        mSkillViewHolder.dateHeaderTv.setText("— " + formatDateHeader(homeFeedData.getFeedTime()) + " —");
                    } else {
                        homeFeedData.setIsShowTitleDate(false);
                        mSkillViewHolder.dateHeaderTv.setVisibility(View.GONE);
                    }
    
                    // A null skillCellInfo throws at the thumbnail lookup below; the catch logs
                    // it, and the feedback icon is then not rewired for this item.
                    SkillCellInfo skillCellInfo = homeFeedData.skillCellInfo;
    
                    if (DevicesInfoHandler.getInstance().getCurrentDeviceInfo() != null) {
                        String figureUrl = LoginModel.instance(QSApplication.getInstance()).getUserinfoFigureurl();
                        Glide.with(mContext.getApplicationContext()).load(figureUrl).into(mSkillViewHolder.userFigureIv);
                    }
    
                    mSkillViewHolder.speakingContentTv.setText(homeFeedData.getQuestion());
                    mSkillViewHolder.speakingTimeTv.setText(sFeedTimeFormat.format(new Date(homeFeedData.getFeedTime())));
                    
                    // The card listener is set before the cell-info lookups, so it stays set even
                    // if one of them throws.
                    mSkillViewHolder.cardviewSkill.setOnClickListener(new NewFeedAdapterSkillCardClickListener(this, homeFeedData));
    
                    // A URL takes priority over the bundled drawable; the drawable id is used only
                    // when the URL is empty.
                    String thumbUrl = skillCellInfo.getmSkillThumbUrl();
                    if (TextUtils.isEmpty(thumbUrl)) {
                        mSkillViewHolder.skillThumbIv.setImageResource(skillCellInfo.getmSkillThumbDrawable());
                    } else {
                        Glide.with(mContext.getApplicationContext()).load(thumbUrl).into(mSkillViewHolder.skillThumbIv);
                    }
    
                    // The title falls back to the app name when the skill name is empty, so both
                    // lines can show the same text.
                    if (!TextUtils.isEmpty(skillCellInfo.getSkillName())) {
                        mSkillViewHolder.skillNameTv.setText(skillCellInfo.getSkillName());
                    } else {
                        mSkillViewHolder.skillNameTv.setText(skillCellInfo.getmAppName());
                    }
                    mSkillViewHolder.skillSkillName.setText(skillCellInfo.getmAppName());
    
                    setFeedBack(mSkillViewHolder.feedback, homeFeedData, position);
                } catch (Exception e) {
                    LogUtil.error(TAG, "", e);
                }
    
                break;
            case 15:
                try {
                    if (homeFeedData.getIsShowTitleDate()) {
                        homeFeedData.setIsShowTitleDate(true);
                        mGeneralControlViewHolder.dateHeaderTv.setVisibility(View.VISIBLE);
                        mGeneralControlViewHolder.dateHeaderTv.setText("— " + formatDateHeader(homeFeedData.getFeedTime()) + " —");
                    } else {
                        homeFeedData.setIsShowTitleDate(false);
                        mGeneralControlViewHolder.dateHeaderTv.setVisibility(View.GONE);
                    }
    
                    if (DevicesInfoHandler.getInstance().getCurrentDeviceInfo() != null) {
                        String figureUrl = LoginModel.instance(QSApplication.getInstance()).getUserinfoFigureurl();
                        Glide.with(mContext.getApplicationContext()).load(figureUrl).into(mGeneralControlViewHolder.userFigureIv);
                    }
    
                    mGeneralControlViewHolder.speakingContentTv.setText(homeFeedData.getQuestion());
                    mGeneralControlViewHolder.speakingTimeTv.setText(sFeedTimeFormat.format(new Date(homeFeedData.getFeedTime())));
    
                    // The icon needs generalControlCellInfo, but the name set inside this block is
                    // always overwritten by the mapping below.
                    GeneralControlCellInfo generalControlCellInfo = homeFeedData.generalControlCellInfo;
                    if(generalControlCellInfo != null){
                        mGeneralControlViewHolder.generalcontrolThumbIv.setImageResource(generalControlCellInfo.getmIconDrawable());
                        mGeneralControlViewHolder.generalcontrolNameTv.setText(homeFeedData.getIntentName());
                    }
    
                    String intentName = homeFeedData.getIntentName();
                    // Both the 'next song' and 'previous song' intents are shown as 'switch'; any
                    // other intent name, including null, is passed through as is.
                    if (TextUtils.equals(intentName, "下一首")) {
                        mGeneralControlViewHolder.generalcontrolNameTv.setText("切换");
                    } else if (TextUtils.equals(intentName, "上一首")) {
                        mGeneralControlViewHolder.generalcontrolNameTv.setText("切换");
                    } else {
                        mGeneralControlViewHolder.generalcontrolNameTv.setText(intentName);
                    }
    
                    setFeedBack(mGeneralControlViewHolder.feedback, homeFeedData, position);
                } catch (Exception e) {
                    LogUtil.error(TAG, "", e);
                }
    
                break;
            // Types without their own layout are bound like wiki rows, but no fold task is posted
            // for them.
            default:
                try {
                    WikiCellInfo wikiCellInfo = homeFeedData.wikiCellInfo;
                    if (DevicesInfoHandler.getInstance().getCurrentDeviceInfo() != null) {
                        String figureUrl = LoginModel.instance(QSApplication.getInstance()).getUserinfoFigureurl();
                        Glide.with(mContext.getApplicationContext()).load(figureUrl).into(mWikiViewHolder.userFigureIv);
                    }
                    mWikiViewHolder.speakingContentTv.setText(homeFeedData.getQuestion());
                    mWikiViewHolder.speakingTimeTv.setText(sFeedTimeFormat.format(new Date(homeFeedData.getFeedTime())));
                    if (homeFeedData.getIsShowTitleDate()) {
                        mWikiViewHolder.dateHeaderTv.setVisibility(View.VISIBLE);
                        mWikiViewHolder.dateHeaderTv.setText("— " + formatDateHeader(homeFeedData.getFeedTime()) + " —");
                    } else {
                        mWikiViewHolder.dateHeaderTv.setVisibility(View.GONE);
                    }
    
                    String showContent;
                    if (TextUtils.isEmpty(wikiCellInfo.getContent())) {
                        String returnContent = homeFeedData.getIntentName();
                        
                        Matcher m = sHtmlPattern.matcher(returnContent);
                        String contentNoHtml = m.replaceAll("");
                        showContent = homeFeedData.appName + "-" + contentNoHtml.trim();
                        mWikiViewHolder.returnContent.setText(showContent);
                    } else {
                        mWikiViewHolder.returnContent.setText(wikiCellInfo.getContent());
                    }
                } catch (Exception e) {
                    LogUtil.error(TAG, "", e);
                }
                break;
        }
        return homeFeedView;
    }

    /**
     * Resolves a weather condition to a drawable id by exact text match against known single
     * conditions. For anything else it recurses on the text after the first '转', then '到', then a
     * full-width hyphen. For example, '多云转晴' resolves through '晴' to the sunny icon, and '小雨到中雨'
     * through '中雨' to the rainy icon. It returns 0 for empty input, for unknown text and for a
     * trailing separator.
     */
    private int getIconByCondition(String condition) {
        int retId = 0;

        if (TextUtils.isEmpty(condition)) {
            LogUtil.debug(TAG, "condition is null");
        } else {
            LogUtil.debug(TAG, "condition=" + condition);
            if ("晴".equals(condition)) {
                retId = R.drawable.icon_weather_sunny;
            } else if ("多云".equals(condition)) {
                retId = R.drawable.icon_weather_cloudy;
            } else if ("阴".equals(condition)) {
                retId = R.drawable.icon_weather_overcast;
            } else if ("雪".equals(condition) || "阵雪".equals(condition) || "小雪".equals(condition)
                        || "中雪".equals(condition) || "暴雪".equals(condition) || "冰雹".equals(condition)
                        || "大雪".equals(condition)) {
                retId = R.drawable.icon_weather_snow;
            } else if ("雨".equals(condition) || "冻雨".equals(condition) || "小雨".equals(condition)
                        || "中雨".equals(condition) || "大雨".equals(condition) || "暴雨".equals(condition)
                        || "大暴雨".equals(condition) || "特大暴雨".equals(condition)) {
                retId = R.drawable.icon_weather_rainy;
            } else if ("阵雨".equals(condition)) {
                retId = R.drawable.icon_weather_sunny_to_rainy;
            } else if ("雷阵雨".equals(condition)) {
                retId = R.drawable.icon_weather_thunder_shower;
            } else if ("雨夹雪".equals(condition)) {
                retId = R.drawable.icon_weather_rain_and_snow;
            } else if ("雾".equals(condition) || "霭".equals(condition) || "浮尘".equals(condition)
                        || "扬沙".equals(condition)) {
                retId = R.drawable.icon_weather_smog;
            } else if ("沙尘暴".equals(condition) || "强沙尘暴".equals(condition)) {
                retId = R.drawable.icon_weather_sand_storm;
            } else { // compound condition: use the part after the separator
                LogUtil.debug(TAG, "other condition= " + condition);
                
                // Each recursion works on a strictly shorter suffix, so it ends; 'A转B转C' resolves
                // through 'B转C' and then 'C'.
                if (condition.contains("转")) {
                    String split = condition.substring(condition.indexOf("转")+1);
                    if (!TextUtils.isEmpty(split)) {
                        retId = getIconByCondition(split);
                    }
                } else if (condition.contains("到")) {
                    String split = condition.substring(condition.indexOf("到")+1);
                    if (!TextUtils.isEmpty(split)) {
                        retId = getIconByCondition(split);
                    }
                } else if (condition.contains("\uff0d")) {
                    String split = condition.substring(condition.indexOf("\uff0d")+1);
                    if (!TextUtils.isEmpty(split)) {
                        retId = getIconByCondition(split);
                    }
                }
            }
        }

        return retId;
    }

    /**
     * Both branches set the same icon; only the click listener differs. An item already reported
     * gets no listener, so tapping its icon does nothing. Clearing the listener matters because
     * the row may be recycled from an item that still had one.
     */
    private void setFeedBack(ImageView imageView, final HomeFeedData entity, final int position) {
        if (entity.getIsHasFeedBack()) {
            imageView.setImageResource(R.drawable.home_btn_wrong);
            imageView.setOnClickListener(null);
        } else {
            imageView.setImageResource(R.drawable.home_btn_wrong);
            imageView.setOnClickListener(new NewFeedAdapterFeedbackClickListener(this, entity, position));
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Shows a confirmation dialog before an item is reported. A null item or one already reported
     * returns at once. The confirm listener receives the view, the item and the position captured
     * when the row was bound.
     */
    final void showFeedBackAlertDialog(View v, final HomeFeedData entity, final int position) {
        
        if (entity== null || entity.isHasFeedBack) {//已经反馈过的不再反馈
            return;
        }
        
        final CommonDialog dialog = DialogFactory.create(mContext);
        // The message asks whether speech recognition or the response was wrong and offers to
        // report it now.
        dialog.setMessage("语音识别或反馈有误，立即上报？");
        dialog.setPositiveListener(new NewFeedAdapterFeedbackConfirmListener(this, v, entity, position));

        dialog.setNegativeListener(new NewFeedAdapterFeedbackCancelListener(this));
        dialog.show();
    }

    /**
     * Writes the item back at the given position, which is the one captured at bind time; inserts
     * at the front made since then shift the rows.
     */
    final void updateFeedDate(HomeFeedData entity, final int position) {
        mData.set(position, entity);
    }

    /**
     * Turns a timestamp into a day label: '今天' for today, '昨天' for yesterday, otherwise the
     * 'y.M.d' text. Today and yesterday are computed from the current clock on every call, so both
     * labels and header grouping depend on when this runs.
     */
    private static String formatDateHeader(long feedTime) {
        String date = sFeedDateFormat.format(new Date(feedTime));

        String today = parseDateStr(new Date(), 0);
        String yesterday = parseDateStr(new Date(), -1);
        String displayDate = null;


        // Comparing formatted strings instead of raw times means any two moments in the same local
        // day produce the same label.
        if (today.equals(date)) {
            displayDate = "今天";
        } else if (yesterday.equals(date)) {
            displayDate = "昨天";
        } else {
            displayDate = sFeedDateFormat.format(new Date(feedTime));
        }
        return displayDate;
    }
    
    /**
     * Shifts the date by offsetDay days through the lenient Calendar, which rolls across month and
     * year ends; day 1 with offset -1 becomes the last day of the previous month. It uses its own
     * formatter with the same 'y.M.d' pattern as sFeedDateFormat, so the strings compare equal.
     */
    private static String parseDateStr(Date date, int offsetDay) {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(date);
    	calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + offsetDay);
		return new SimpleDateFormat("y.M.d").format(calendar.getTime());
    }

    /**
     * Reverses the list in place, then walks it and shows a header on each item whose day label
     * differs from the one before, starting from preDateStr. With preDateStr '今天' and items from
     * today, today and yesterday, the flags are false, false and true. Returns the same list
     * object; null comes back unchanged.
     */
    private static List<HomeFeedData> formatDateHeaderState(String preDateStr, List<HomeFeedData> list) {
        if (list == null) {
            return list;
        }

        Collections.reverse(list);

        for (HomeFeedData entity : list) {
            String currentDateStr = formatDateHeader(entity.getFeedTime());
            if (!TextUtils.equals(preDateStr, currentDateStr)) {
                entity.setIsShowTitleDate(true);
                preDateStr = currentDateStr;
            } else {
                entity.setIsShowTitleDate(false);
            }
        }
        return list;
    }

    /**
     * Starting from today's label means that items from today at the head of the reversed list get
     * no header, while the first item of each other day run gets one.
     */
    private static List<HomeFeedData> formatDateHeaderState(List<HomeFeedData> data) {
        String today = formatDateHeader(System.currentTimeMillis());
        LogUtil.info(TAG, "Today is " + today);

        return formatDateHeaderState(today, data);
    }
}
