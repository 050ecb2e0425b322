/*
 * Feeds an AdapterView with the home history of voice requests. Each HomeFeedData item is drawn by
 * one of six row layouts, chosen by its integer type; types 3, 4 and any unlisted value fall back
 * to the wiki row. setData, addFirstData and addLastData first drop weather items that lack usable
 * readings. They then flag the items that start a new calendar day, so getView shows a date header
 * above them; these flags live on the items and are rechecked against the neighbouring item
 * wherever two batches meet. Every row has a feedback icon: a click opens a confirmation dialog,
 * and confirming marks the item as reported on the main thread and stores it back at its list
 * position.
 */
package com.tencent.qspeakerclient.ui.main.feed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.main.entity.EntertainmentCellInfo;
import com.tencent.qspeakerclient.core.model.main.entity.GeneralControlCellInfo;
import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;
import com.tencent.qspeakerclient.core.model.main.entity.MusicCellInfo;
import com.tencent.qspeakerclient.core.model.main.entity.SkillCellInfo;
import com.tencent.qspeakerclient.core.model.main.entity.WeatherCellInfo;
import com.tencent.qspeakerclient.core.model.main.entity.WikiCellInfo;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.dialog.DialogFactory;
import com.tencent.qspeakerclient.widget.dialog.CommonDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 首页数据适配器
 *
 */

public class HomeFeedAdapter extends BaseAdapter {
    public static final String TAG = "HomeFeedAdapter";

    /**
     * Used for inflating rows, loading the temperature font from assets, starting Glide requests
     * and building the feedback dialog.
     */
    private Context mContext;
    /**
     * Backing list, created empty in the constructor and later emptied and refilled rather than
     * replaced; getData returns this same object, so changes made through it show up in getCount
     * and getView.
     */
    private List<HomeFeedData> mData;

    /**
     * Clock time shown in each row title: 24-hour hour without padding and two-digit minutes, for
     * example 9:05. Shared by every row and formatted on each bind.
     */
    public static SimpleDateFormat sFeedTimeFormat = new SimpleDateFormat("H:mm");
    /**
     * Day key (year-month-day without zero padding) used both as header text and to decide whether
     * two items fall on the same day; two timestamps share a header only when these strings are
     * equal in the device's default time zone.
     */
    public static SimpleDateFormat sFeedDateFormat = new SimpleDateFormat("y-M-d");

    /**
     * Matches any run from "<" up to the next ">", so replacing matches with "" strips markup tags
     * from the intent name used as wiki fallback text.
     */
    private static final String REGEX_HTML = "<[^>]+>";
    private static Pattern sHtmlPattern = Pattern.compile(REGEX_HTML, Pattern.CASE_INSENSITIVE);

    /**
     * Starts with an empty list, so getCount returns 0 until data is supplied.
     */
    public HomeFeedAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
    }

    /**
     * Replaces all rows: invalid weather items are removed, the rest are flagged for date headers
     * relative to today, and the list is redrawn.
     */
    public void setData(List<HomeFeedData> list) {
        if (list == null) {
            LogUtil.warn(TAG, "list is null");
        }
        if (mData == null) {
            mData = list;
        }
        // Removes entries from the caller's own list in place, so the caller sees the same items
        // dropped.
        filterInvalidWeather(list);
        // Clearing and refilling keeps the same list object that getData may already have handed
        // out.
        mData.clear();
        // Flags are set against today's day key, so a leading run of items from today gets no
        // header and the first item of an earlier day gets one; for items dated today, today,
        // yesterday the flags are false, false, true.
        mData.addAll(formatDateHeaderState(list));
        notifyDataSetChanged();
    }

    /**
     * 过滤天气信息无效的数据（temperature为空、city为空、minTemperature和maxTemperature都为空）
     */
    private void filterInvalidWeather( List<HomeFeedData> list){

        // A null or empty list is left untouched and nothing is removed.
        if (list == null || list.isEmpty()) {
            LogUtil.info(TAG,"filterInvalidWeather() list == null || list.isEmpty().");
            return;
        }
        // Matches are collected first and removed in a second loop, because removing from the list
        // inside the for-each loop would throw ConcurrentModificationException.
        List<HomeFeedData> invalidWeatherList = new ArrayList<>();
        for (HomeFeedData data : list) {
            // Only type 1 (weather) items are checked; a weather item whose weatherCellInfo is
            // null is kept.
            if (data.type == 1) {
                WeatherCellInfo weatherCellInfo = data.weatherCellInfo;
                if (weatherCellInfo != null) {
                    String temperature = weatherCellInfo.getTp();
                    String minTemperature = weatherCellInfo.getMinTp();
                    String maxTemperature = weatherCellInfo.getMaxTp();
                    String city = weatherCellInfo.getCity();
                    // && binds tighter than ||, so an item is dropped when tp is empty, when both
                    // min and max are empty, or when city is empty. Example: tp "20", min "", max
                    // "25", city set is kept; tp "20", min "", max "" is dropped.
                    if (TextUtils.isEmpty(temperature)
                            || TextUtils.isEmpty(minTemperature) && TextUtils.isEmpty(maxTemperature)
                            || TextUtils.isEmpty(city)) {
                        invalidWeatherList.add(data);
                    }
                }
            }
        }
        for (HomeFeedData data:invalidWeatherList) {
            // List.remove(Object) removes the first element equal to data, one element per
            // collected entry.
            list.remove(data);
        }
    }

    /**
     * Empties the rows without calling notifyDataSetChanged, so an attached view keeps showing the
     * old rows until the next notify.
     */
    public void clearData() {
        if (mData != null) {
            mData.clear();
        }
    }

    /**
     * 将新的Feed数据加在列表前面
     *
     * @param list List<HomeFeedData>
     */
    public void addFirstData(List<HomeFeedData> list) {
        if (list == null) {
            LogUtil.warn(TAG, "list is null");
        }
        // After prepending, the incoming list's last item sits directly above the current first
        // row, so that row keeps its header only if the two fall on different days. Example:
        // incoming last item and current first row on the same day, so the current first row's
        // header is hidden.
        if (mData.size() > 0 && list.size() > 0) {
            HomeFeedData lastHomeFeedData = mData.get(0);
            HomeFeedData firstHomeFeedData = list.get(list.size() - 1);
            if (TextUtils.equals(formatDateHeader(lastHomeFeedData.getFeedTime()), formatDateHeader(firstHomeFeedData.getFeedTime()))) {
                lastHomeFeedData.setIsShowTitleDate(false);
            } else {
                lastHomeFeedData.setIsShowTitleDate(true);
            }
        }
        // Filtering happens after the join check above, which compared against the list's last
        // element as it stood before weather items were removed.
        filterInvalidWeather(list);
        // The new items are flagged against today's date, just as in setData, because they become
        // the top of the feed.
        List<HomeFeedData> tempData = formatDateHeaderState(list);
        // Inserting at index 0 keeps the incoming order and pushes the existing rows down.
        mData.addAll(0, tempData);
        notifyDataSetChanged();
    }

    public void addLastData(List<HomeFeedData> list) {
        if (list == null) {
            LogUtil.warn(TAG, "list is null");
        }
        // Stays "" when either list is empty; since no day key is empty, the first new item then
        // always gets a header.
        String previousDate = "";

        // The current last row is the item the first incoming item will directly follow.
        if (mData.size() > 0 && list.size() > 0) {
            HomeFeedData lastHomeFeedData = mData.get(mData.size() - 1);
            HomeFeedData firstHomeFeedData = list.get(0);
            previousDate = formatDateHeader(lastHomeFeedData.getFeedTime());
            if (TextUtils.equals(formatDateHeader(firstHomeFeedData.getFeedTime()), previousDate)) {
                firstHomeFeedData.setIsShowTitleDate(false);
            } else {
                firstHomeFeedData.setIsShowTitleDate(true);
            }
        }
        filterInvalidWeather(list);
        // Passing previousDate carries the day sequence across the join. Example: the last
        // existing row is on day A and the incoming days are A, A, B, giving flags false, false,
        // true.
        List<HomeFeedData> tempData = formatDateHeaderState(previousDate, list);
        mData.addAll(tempData);
        notifyDataSetChanged();
    }

    public List<HomeFeedData> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null, so an empty adapter draws no rows.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's raw type. AdapterView requires this to be between 0 and
        // getViewTypeCount() - 1, so feed types must stay within 0 to 18.
        return mData != null ? mData.get(position).type : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Covers type values 0 through 18. Recycling is kept separate for each type value, so a
        // convertView handed back for a type always carries the holder class that type's case
        // below expects.
        return 19;
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so ids shift when rows are inserted at the front.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Only the holder that matches this row's type is assigned; the others stay null and are
        // used only by their own case.
        WikiViewHolder wikiViewHolder = null;
        WeatherViewHolder weatherViewHolder = null;
        MusicViewHolder musicViewHolder = null;
        SkillViewHolder skillViewHolder = null;
        EntertainmentViewHolder entertainmentViewHolder = null;
        GeneralControlViewHolder generalControlViewHolder = null;

        final int type = getItemViewType(position);

        // A new row inflates the layout for its type and stores the holder as its tag, so reused
        // rows skip findViewById.
        if (convertView == null) {
            switch (type) {
                case 0:
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    convertView = inflater.inflate(R.layout.qs_home_item_wiki, viewGroup, false);
                    wikiViewHolder = new WikiViewHolder(convertView);
                    convertView.setTag(wikiViewHolder);
                    break;

                case 1:
                    LayoutInflater inflaterWeather = LayoutInflater.from(mContext);
                    convertView = inflaterWeather.inflate(R.layout.qs_home_item_weather, viewGroup, false);
                    weatherViewHolder = new WeatherViewHolder(convertView);
                    convertView.setTag(weatherViewHolder);
                    break;
                case 2:
                    LayoutInflater inflaterMusic = LayoutInflater.from(mContext);
                    convertView = inflaterMusic.inflate(R.layout.qs_home_item_music, viewGroup, false);
                    musicViewHolder = new MusicViewHolder(convertView);
                    convertView.setTag(musicViewHolder);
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
                    LayoutInflater inflaterSkill = LayoutInflater.from(mContext);
                    convertView = inflaterSkill.inflate(R.layout.qs_home_item_skill, viewGroup, false);
                    skillViewHolder = new SkillViewHolder(convertView);
                    convertView.setTag(skillViewHolder);
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    LayoutInflater inflaterEntertainment = LayoutInflater.from(mContext);
                    convertView = inflaterEntertainment.inflate(R.layout.qs_home_item_entertainment, viewGroup, false);
                    entertainmentViewHolder = new EntertainmentViewHolder(convertView);
                    convertView.setTag(entertainmentViewHolder);
                    break;
                case 15:
                    LayoutInflater inflaterGeneralControl = LayoutInflater.from(mContext);
                    convertView = inflaterGeneralControl.inflate(R.layout.qs_home_item_generalcontrol, viewGroup, false);
                    generalControlViewHolder = new GeneralControlViewHolder(convertView);
                    convertView.setTag(generalControlViewHolder);
                    break;
                default:
                    LayoutInflater inflaterDefault = LayoutInflater.from(mContext);
                    convertView = inflaterDefault.inflate(R.layout.qs_home_item_wiki, viewGroup, false);
                    wikiViewHolder = new WikiViewHolder(convertView);
                    convertView.setTag(wikiViewHolder);
                    break;
            }
        } else {
            // The cast is valid because both switches map each type to the same holder class and
            // rows are recycled per type.
            switch (type) {
                case 0:
                    wikiViewHolder = (WikiViewHolder) convertView.getTag();
                    break;
                case 1:
                    weatherViewHolder = (WeatherViewHolder) convertView.getTag();
                    break;
                case 2:
                    musicViewHolder = (MusicViewHolder) convertView.getTag();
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
                    skillViewHolder = (SkillViewHolder) convertView.getTag();
                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    entertainmentViewHolder = (EntertainmentViewHolder) convertView.getTag();
                    break;
                case 15:
                    generalControlViewHolder = (GeneralControlViewHolder) convertView.getTag();
                    break;
                default:
                    wikiViewHolder = (WikiViewHolder) convertView.getTag();
                    break;
            }
        }

        // Binding follows the same type-to-holder mapping as the two switches above.
        final HomeFeedData itemData = mData.get(position);
        if (itemData != null) {
            switch (type) {
                case 0:
                    try {
                        WikiCellInfo wikiCellInfo = itemData.wikiCellInfo;
                        // Visibility is set in both branches because a recycled row may still show
                        // the previous item's header.
                        if (itemData.getIsShowTitleDate()) {
                            wikiViewHolder.dateHeaderTv.setVisibility(View.VISIBLE);
                            wikiViewHolder.dateHeaderTv.setText(formatDateHeader(itemData.getFeedTime()));
                        } else {
                            wikiViewHolder.dateHeaderTv.setVisibility(View.GONE);
                        }
                        wikiViewHolder.wikiTitleNameTv.setText(itemData.getQuestion());
                        wikiViewHolder.wikiTitleTimeTv.setText(sFeedTimeFormat.format(new Date(itemData.getFeedTime())));

                        String wikiContent;
                        // When there is no wiki content, the text falls back to appName, "-", and
                        // the intent name with tags removed and trimmed. Example: appName "X" and
                        // intent name "<b>play</b> " give "X-play".
                        if (wikiCellInfo == null || TextUtils.isEmpty(wikiCellInfo.getContent())){
                            Matcher matcher =sHtmlPattern.matcher(itemData.getIntentName());
                            wikiContent= itemData.appName+"-"+matcher.replaceAll("").trim();
                        } else {
                            wikiContent=wikiCellInfo.getContent();
                        }
                        wikiViewHolder.contentTv.setText(wikiContent);
                        setFeedBack(wikiViewHolder.feedback, itemData, position);
                    } catch (Exception e) {
                        LogUtil.warn(TAG, "bind wiki item failed: " + e);
                    }

                    break;
                case 1:
                    // Any exception in this case is dropped without a log, leaving the row bound
                    // only up to the failing step.
                    try {

                        WeatherCellInfo weatherCellInfo = itemData.weatherCellInfo;

                        if (itemData.getIsShowTitleDate()) {
                            weatherViewHolder.dateHeaderTv.setVisibility(View.VISIBLE);
                            weatherViewHolder.dateHeaderTv.setText(formatDateHeader(itemData.getFeedTime()));
                        } else {
                            weatherViewHolder.dateHeaderTv.setVisibility(View.GONE);
                        }
                        weatherViewHolder.weatherTitleNameTv.setText(itemData.getQuestion());
                        weatherViewHolder.weatherTitleTimeTv.setText(sFeedTimeFormat.format(new Date(itemData.getFeedTime())));

                        if (weatherCellInfo != null) {
                            // The typeface is loaded from assets on every bind and applied to both
                            // temperature texts.
                            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/HelveticaNeueLTPro_UltLt.ttf");
                            weatherViewHolder.temperatureTv.setTypeface(tf);
                            weatherViewHolder.temperatureSectionTv.setTypeface(tf);
                            String temperature = "";
                            // With no current temperature (empty or the literal "null"), the range
                            // is shown large at 45 and the second line is hidden. Otherwise, for
                            // example tp "25", min "18", max "27", the main text shows "25°" at 55
                            // and the second line shows "18°/27°". Items that went through
                            // filterInvalidWeather reach the first branch only with the literal
                            // "null".
                            if (TextUtils.isEmpty(weatherCellInfo.getTp()) || weatherCellInfo.getTp().equals("null")){
                                temperature = weatherCellInfo.getMinTp() + "\u00B0" + "/" + weatherCellInfo.getMaxTp() + "\u00B0";
                                weatherViewHolder.temperatureTv.setTextSize(45);
                                weatherViewHolder.temperatureTv.setText(temperature);
                                weatherViewHolder.temperatureSectionTv.setVisibility(View.GONE);
                            }else {
                                temperature = weatherCellInfo.getMinTp() + "\u00B0" + "/" + weatherCellInfo.getMaxTp() + "\u00B0";
                                weatherViewHolder.temperatureTv.setTextSize(55);
                                weatherViewHolder.temperatureTv.setText(weatherCellInfo.getTp() + "\u00B0");
                                weatherViewHolder.temperatureSectionTv.setVisibility(View.VISIBLE);
                                weatherViewHolder.temperatureSectionTv.setText(temperature);
                            }

                            weatherViewHolder.contentTv.setText(weatherCellInfo.getContent());

                            // The wind, PM2.5 and air-quality block is shown only when a PM2.5
                            // value is present.
                            if ( TextUtils.isEmpty( weatherCellInfo.getPm25() )){
                                weatherViewHolder.weatherQualityLayout.setVisibility( View.GONE );
                            }else {
                                weatherViewHolder.weatherQualityLayout.setVisibility( View.VISIBLE );
                                weatherViewHolder.windDirectionTv.setText(weatherCellInfo.getWindDirect());
                                weatherViewHolder.pmTv.setText( "PM2.5 " + weatherCellInfo.getPm25() );
                                weatherViewHolder.airTv.setText( "空气质量" + weatherCellInfo.getAirQuality() );
                            }
                            // getIconByCondition returns 0 for unknown or empty conditions, and 0
                            // is not a drawable id.
                            int weatherIcon = getIconByCondition(weatherCellInfo.getCondition());
                            weatherViewHolder.iconIv.setImageResource(weatherIcon);
                        }
                        setFeedBack(weatherViewHolder.feedback, itemData, position);
                    } catch (Exception e) {

                    }

                    break;
                case 2:
                    try {
                        MusicCellInfo musicCellInfo = itemData.musicCellInfo;
                        // Every field is reset first, so that when one of the early returns below
                        // leaves the row, a recycled view does not keep the previous song, picture
                        // or click listener.
                        musicViewHolder.dateHeaderTv.setVisibility(View.GONE);
                        musicViewHolder.musicTitleNameTv.setText("");
                        musicViewHolder.musicTitleTimeTv.setText("");
                        musicViewHolder.albumIv.setImageDrawable(null);
                        musicViewHolder.musicNameTv.setText("");
                        musicViewHolder.musicAuthorTv.setText("");
                        musicViewHolder.feedback.setOnClickListener(null);
                        if (musicCellInfo == null || musicCellInfo.getSongInfo() ==null){
                            return convertView;
                        }

                        if (musicCellInfo.getSongInfo() ==null){
                            return convertView;
                        }else if (TextUtils.isEmpty(musicCellInfo.getSongInfo().getPlayId())){
                            LogUtil.debug( TAG,"PlayId is null ,return");
                            return convertView;
                        }
                        if (itemData.getIsShowTitleDate()) {
                            itemData.setIsShowTitleDate(true);
                            musicViewHolder.dateHeaderTv.setVisibility(View.VISIBLE);
                            musicViewHolder.dateHeaderTv.setText(formatDateHeader(itemData.getFeedTime()));
                        } else {
                            itemData.setIsShowTitleDate(false);
                            musicViewHolder.dateHeaderTv.setVisibility(View.GONE);
                        }

                        musicViewHolder.musicTitleNameTv.setText(itemData.getQuestion());
                        musicViewHolder.musicTitleTimeTv.setText(sFeedTimeFormat.format(new Date(itemData.getFeedTime())));
                        // Glide is given the application context, so the image load is tied to the
                        // application rather than to the screen that hosts the list.
                        Glide.with(mContext.getApplicationContext())
                                .load(musicCellInfo.getSongInfo().getThumbUrl()).into(musicViewHolder.albumIv);
                        musicViewHolder.musicNameTv.setText(musicCellInfo.getSongInfo().getSongName());
                        musicViewHolder.musicAuthorTv.setText(musicCellInfo.getSongInfo().getSingerName());

                        setFeedBack(musicViewHolder.feedback, itemData, position);
                    } catch (Exception e) {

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
                        // Skill, entertainment and general-control rows share this pattern: date
                        // header, then title question and time, then the type-specific content.
                        if (itemData.getIsShowTitleDate()){
                            itemData.setIsShowTitleDate(true);
                            skillViewHolder.dateHeaderTv.setVisibility(View.VISIBLE);
                            skillViewHolder.dateHeaderTv.setText(formatDateHeader(itemData.getFeedTime()));
                        } else {
                            itemData.setIsShowTitleDate(false);
                            skillViewHolder.dateHeaderTv.setVisibility(View.GONE);
                        }
                        skillViewHolder.skillTitleTimeTv.setText(sFeedTimeFormat.format(new Date(itemData.getFeedTime())));
                        skillViewHolder.skillTitleNameTv.setText(itemData.getQuestion());
                        SkillCellInfo skillCellInfo = itemData.skillCellInfo;
                        if (skillCellInfo != null){
                            // An empty skill name falls back to the app name, and an empty skill
                            // author falls back to the intent name.
                            if (!TextUtils.isEmpty(skillCellInfo.getSkillName())){
                                skillViewHolder.skillNameTv.setText(skillCellInfo.getSkillName());
                            } else {
                                skillViewHolder.skillNameTv.setText(skillCellInfo.getmAppName());
                            }

                            if (!TextUtils.isEmpty(skillCellInfo.getSkillAuthor())){
                                skillViewHolder.skillAuthorTv.setText(skillCellInfo.getSkillAuthor());
                            } else {
                                skillViewHolder.skillAuthorTv.setText(skillCellInfo.getIntentName());
                            }

                            // With no thumbnail URL, a drawable resource id from the cell info is
                            // used; otherwise Glide loads the URL.
                            String skillThumbUrl =skillCellInfo.getmSkillThumbUrl();
                            if (TextUtils.isEmpty(skillThumbUrl)){
                                skillViewHolder.albumIv.setImageResource(skillCellInfo.getmSkillThumbDrawable());
                            } else {
                                Glide.with(mContext.getApplicationContext())
                                        .load(skillThumbUrl).into(skillViewHolder.albumIv);
                            }
                        }

                        setFeedBack(skillViewHolder.feedback, itemData, position);
                    } catch (Exception e) {

                    }

                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    try {
                        if (itemData.getIsShowTitleDate()){
                            itemData.setIsShowTitleDate(true);
                            entertainmentViewHolder.dateHeaderTv.setVisibility(View.VISIBLE);
                            entertainmentViewHolder.dateHeaderTv.setText(formatDateHeader(itemData.getFeedTime()));
                        } else {
                            itemData.setIsShowTitleDate(false);
                            entertainmentViewHolder.dateHeaderTv.setVisibility(View.GONE);
                        }

                        entertainmentViewHolder.entertainmentTitleNameTv.setText(itemData.getQuestion());
                        entertainmentViewHolder.entertainmentTitleTimeTv.setText(sFeedTimeFormat.format(new Date(itemData.getFeedTime())));
                        // The question is the default name text, replaced by the entertainment
                        // name whenever cell info is present.
                        entertainmentViewHolder.entertainmentNameTv.setText(itemData.getQuestion());

                        EntertainmentCellInfo entertainmentCellInfo =itemData.entertainmentCellInfo;
                        if ( entertainmentCellInfo != null ){
                            entertainmentViewHolder.entertainmentNameTv.setText(entertainmentCellInfo.getmEntertainmentName());
                            entertainmentViewHolder.albumIv.setImageResource(entertainmentCellInfo.getmEntertainmentThumbDrawable());
                        }

                        setFeedBack(entertainmentViewHolder.feedback, itemData, position);
                    } catch (Exception e) {

                    }

                    break;
                case 15:
                    try {
                        if (itemData.getIsShowTitleDate()){
                            itemData.setIsShowTitleDate(true);
                            generalControlViewHolder.dateHeaderTv.setVisibility(View.VISIBLE);
                            generalControlViewHolder.dateHeaderTv.setText(formatDateHeader(itemData.getFeedTime()));
                        } else {
                            itemData.setIsShowTitleDate(false);
                            generalControlViewHolder.dateHeaderTv.setVisibility(View.GONE);
                        }

                        generalControlViewHolder.generalControlTitleNameTv.setText(itemData.getQuestion());
                        generalControlViewHolder.generalControlTitleTimeTv.setText(sFeedTimeFormat.format(new Date(itemData.getFeedTime())));

                        GeneralControlCellInfo generalControlCellInfo = itemData.generalControlCellInfo;
                        // The icon is set only when cell info exists; otherwise a recycled row
                        // keeps its previous image.
                        if ( generalControlCellInfo != null ){
                            generalControlViewHolder.albumIv.setImageResource(generalControlCellInfo.getmIconDrawable());
                        }

                        setFeedBack(generalControlViewHolder.feedback, itemData, position);
                    } catch (Exception e) {

                    }

                    break;

                // Types with no case of their own (3, 4 and anything unlisted) were given a wiki
                // layout above and are bound in the same way as type 0.
                default:
                    try{
                        WikiCellInfo wikiCellInfo = itemData.wikiCellInfo;
                        if (itemData.getIsShowTitleDate()) {
                            wikiViewHolder.dateHeaderTv.setVisibility(View.VISIBLE);
                            wikiViewHolder.dateHeaderTv.setText(formatDateHeader(itemData.getFeedTime()));
                        } else {
                            wikiViewHolder.dateHeaderTv.setVisibility(View.GONE);
                        }
                        wikiViewHolder.wikiTitleNameTv.setText(itemData.getQuestion());
                        wikiViewHolder.wikiTitleTimeTv.setText(sFeedTimeFormat.format(new Date(itemData.getFeedTime())));
                        String wikiContent;
                        if (wikiCellInfo == null || TextUtils.isEmpty(wikiCellInfo.getContent())){
                            Matcher matcher =sHtmlPattern.matcher(itemData.getIntentName());
                            wikiContent= itemData.appName+"-"+matcher.replaceAll("").trim();
                        } else {
                            wikiContent=wikiCellInfo.getContent();
                        }
                        wikiViewHolder.contentTv.setText(wikiContent);

                        setFeedBack(wikiViewHolder.feedback, itemData, position);
                    } catch (Exception e){
                        LogUtil.warn(TAG, "bind wiki item failed: " + e);
                    }
                    break;
            }
        }

        return convertView;
    }

    /**
     * 根据天气描述获取对应天气图标
     *
     * @param condition 天气描述
     */
    private int getIconByCondition(String condition) {
        // Stays 0 for an empty condition or any text that matches no rule below.
        int res = 0;

        if (TextUtils.isEmpty(condition)) {
            LogUtil.debug(TAG, "condition is null");
        } else {
            LogUtil.debug(TAG, "condition=" + condition);
            // Comparisons use whole-string equality, so a condition with extra characters misses
            // these rules and goes on to the compound handling below.
            if ("晴".equals(condition)) {
                res = R.drawable.icon_weather_sunny;
            } else if ("多云".equals(condition)) {
                res = R.drawable.icon_weather_cloudy;
            } else if ("阴".equals(condition)) {
                res = R.drawable.icon_weather_overcast;
            } else if ("阵雪".equals(condition) || "小雪".equals(condition)
                    || "中雪".equals(condition) || "暴雪".equals(condition) || "冰雹".equals(condition) || "大雪".equals(condition)) {
                res = R.drawable.icon_weather_snow;
            } else if ("冻雨".equals(condition) || "小雨".equals(condition) ||
                    "中雨".equals(condition) || "大雨".equals(condition) ||
                    "暴雨".equals(condition) || "大暴雨".equals(condition) ||
                    "特大暴雨".equals(condition)) {
                res = R.drawable.icon_weather_rainy;
            } else if ("阵雨".equals(condition)) {
                res = R.drawable.icon_weather_sunny_to_rainy;
            } else if ("雷阵雨".equals(condition)) {
                res = R.drawable.icon_weather_thunder_shower;
            } else if ("雨夹雪".equals(condition)) {
                res = R.drawable.icon_weather_rain_and_snow;
            } else if ("雾".equals(condition) || "霾".equals(condition) || "浮尘".equals(condition)
                    || "扬沙".equals(condition)) {
                res = R.drawable.icon_weather_smog;
            } else if ("沙尘暴".equals(condition) || "强沙尘暴".equals(condition)) {
                res = R.drawable.icon_weather_sand_storm;
            } else {
                LogUtil.debug(TAG, "other condition= " + condition);
                // Compound conditions are split after the first occurrence of a marker, checked in
                // this order: "转", then the full-width dash, then "到". The remainder is resolved
                // recursively, so "多云转阴转晴" becomes "阴转晴" and then "晴", giving the sunny icon.
                if (condition.contains("转") || condition.contains("到") || condition.contains("－")) {
                    // 只取分隔符之后的部分，未包含该分隔符时为空，避免以原字符串无限递归
                    int turnIndex = condition.indexOf("转");
                    int dashIndex = condition.indexOf("－");
                    int toIndex = condition.indexOf("到");
                    String newCondition = turnIndex >= 0 ? condition.substring(turnIndex + 1) : "";
                    String startWeather = dashIndex >= 0 ? condition.substring(dashIndex + 1) : "";
                    String endWeather = toIndex >= 0 ? condition.substring(toIndex + 1) : "";
                    if (!TextUtils.isEmpty(newCondition)){
                        // Example: "小雨转多云" recurses on "多云" and gives the cloudy icon; "晴到多云" has
                        // no "转" or dash, so it recurses on "多云" after "到".
                        res = getIconByCondition(newCondition);
                    } else if (!TextUtils.isEmpty(startWeather)) {
                        res = getIconByCondition(startWeather);
                    } else if (!TextUtils.isEmpty(endWeather)) {
                        res = getIconByCondition(endWeather);
                    }
                }
            }
        }
        return res;
    }

    /**
     * 设置反馈图标
     */
    private void setFeedBack(ImageView feedback, final HomeFeedData itemData, final int position) {
        // A reported item shows the reported icon and has no click listener; an unreported one
        // shows the cross and opens the report dialog when clicked.
        if (itemData.getIsHasFeedBack()) {
            feedback.setImageResource(R.drawable.ic_launcher);
            feedback.setOnClickListener(null);
        } else {
            feedback.setImageResource(R.drawable.favorite_btn_cross);
            feedback.setOnClickListener(new FeedBackClickListener(this, itemData, position));
        }
    }

    final void showFeedBackAlertDialog(final View view, final HomeFeedData itemData, final int position) {
        // An item already reported never opens the dialog again; the check reads the flag field
        // directly.
        if (itemData != null && !itemData.isHasFeedBack) {
            CommonDialog dialog = DialogFactory.create(mContext);
            dialog.setMessage("语音识别或反馈有误，立即上报？");
            // The confirm listener is given the clicked view and the bind-time position, so
            // confirming updates exactly the row that opened the dialog.
            dialog.setPositiveListener(new FeedBackConfirmListener(this, view, itemData, position));
            dialog.setNegativeListener(new FeedBackCancelListener(this));
            dialog.show();
        }
    }

    final void updateFeedDate(HomeFeedData feedData, int position) {
        // Writes the item back at the given index without calling notifyDataSetChanged; the index
        // is the one captured when the row was bound.
        mData.set(position, feedData);
    }


    /**
     * Each holder looks up its views once from its own layout, and every layout shares the same
     * item_feedback id for the feedback icon.
     */
    private static class WikiViewHolder {
        TextView dateHeaderTv;
        TextView wikiTitleNameTv;
        TextView wikiTitleTimeTv;
        TextView contentTv;
        ImageView feedback;

        WikiViewHolder(View view) {
            dateHeaderTv = (TextView) view.findViewById(R.id.tv_wiki_header_date);
            wikiTitleNameTv = (TextView) view.findViewById(R.id.tv_wiki_title_name);
            wikiTitleTimeTv = (TextView) view.findViewById(R.id.tv_wiki_title_time);
            contentTv = (TextView) view.findViewById(R.id.tv_wiki_content);
            feedback = (ImageView) view.findViewById(R.id.item_feedback);
        }
    }

    private static class MusicViewHolder {
        TextView dateHeaderTv;
        TextView musicTitleNameTv;
        TextView musicTitleTimeTv;
        TextView musicNameTv;
        TextView musicAuthorTv;
        ImageView albumIv;
        ImageView feedback;

        MusicViewHolder(View view) {
            dateHeaderTv = (TextView) view.findViewById(R.id.tv_music_header_date);
            musicTitleNameTv = (TextView) view.findViewById(R.id.tv_music_title_name);
            musicTitleTimeTv = (TextView) view.findViewById(R.id.tv_music_title_time);
            musicNameTv = (TextView) view.findViewById(R.id.tv_music_name);
            musicAuthorTv = (TextView) view.findViewById(R.id.tv_music_author);
            albumIv = (ImageView) view.findViewById(R.id.iv_music_thumb);
            feedback = (ImageView) view.findViewById(R.id.item_feedback);
        }
    }

    private static class WeatherViewHolder {
        TextView dateHeaderTv;
        TextView weatherTitleNameTv;
        TextView weatherTitleTimeTv;
        TextView temperatureTv;
        TextView temperatureSectionTv;
        TextView contentTv;
        ImageView iconIv;
        ImageView feedback;
        TextView windDirectionTv;
        TextView pmTv;
        TextView airTv;
        LinearLayout weatherQualityLayout;

        WeatherViewHolder(View view) {
            dateHeaderTv = (TextView) view.findViewById(R.id.tv_weather_header_date);
            weatherTitleNameTv = (TextView) view.findViewById(R.id.tv_weather_title_name);
            weatherTitleTimeTv = (TextView) view.findViewById(R.id.tv_weather_title_time);
            temperatureTv = (TextView) view.findViewById(R.id.tv_weather_temperature);
            temperatureSectionTv = (TextView) view.findViewById(R.id.tv_weather_temperature_section);
            contentTv = (TextView) view.findViewById(R.id.tv_weather_content);
            iconIv = (ImageView) view.findViewById(R.id.iv_weather_icon);
            feedback = (ImageView) view.findViewById(R.id.item_feedback);
            windDirectionTv= (TextView)view.findViewById(R.id.tv_wind_direction);
            pmTv = (TextView)view.findViewById(R.id.tv_pm);
            airTv =(TextView)view.findViewById(R.id.tv_air);
            weatherQualityLayout = (LinearLayout)view.findViewById(R.id.layout_weather_quality);
        }
    }

    private static class SkillViewHolder {
        TextView dateHeaderTv;
        TextView skillTitleNameTv;
        TextView skillTitleTimeTv;
        TextView skillNameTv;
        TextView skillAuthorTv;
        ImageView albumIv;
        ImageView feedback;

        SkillViewHolder(View view) {
            dateHeaderTv = (TextView) view.findViewById(R.id.tv_skill_header_date);
            skillTitleNameTv = (TextView) view.findViewById(R.id.tv_skill_title_name);
            skillTitleTimeTv = (TextView) view.findViewById(R.id.tv_skill_title_time);
            skillNameTv = (TextView) view.findViewById(R.id.tv_skill_name);
            skillAuthorTv = (TextView) view.findViewById(R.id.tv_skill_author);
            albumIv = (ImageView) view.findViewById(R.id.iv_skill_thumb);
            feedback = (ImageView) view.findViewById(R.id.item_feedback);
        }
    }

    private static class GeneralControlViewHolder {
        TextView dateHeaderTv;
        TextView generalControlTitleNameTv;
        TextView generalControlTitleTimeTv;
        ImageView albumIv;
        ImageView feedback;

        GeneralControlViewHolder(View view) {
            dateHeaderTv = (TextView) view.findViewById(R.id.tv_generalcontrol_header_date);
            generalControlTitleNameTv = (TextView) view.findViewById(R.id.tv_generalcontrol_title_name);
            generalControlTitleTimeTv = (TextView) view.findViewById(R.id.tv_generalcontrol_title_time);
            albumIv = (ImageView) view.findViewById(R.id.iv_generalcontrol_thumb);
            feedback = (ImageView) view.findViewById(R.id.item_feedback);
        }
    }

    private static class EntertainmentViewHolder {
        TextView dateHeaderTv;
        TextView entertainmentTitleNameTv;
        TextView entertainmentTitleTimeTv;
        TextView entertainmentNameTv;
        ImageView albumIv;
        ImageView feedback;

        EntertainmentViewHolder(View view) {
            dateHeaderTv = (TextView) view.findViewById(R.id.tv_entertainment_header_date);
            entertainmentTitleNameTv = (TextView) view.findViewById(R.id.tv_entertainment_title_name);
            entertainmentTitleTimeTv = (TextView) view.findViewById(R.id.tv_entertainment_title_time);
            entertainmentNameTv = (TextView) view.findViewById(R.id.tv_entertainment_name);
            albumIv = (ImageView) view.findViewById(R.id.iv_entertainment_thumb);
            feedback = (ImageView) view.findViewById(R.id.item_feedback);
        }
    }

    /**
     * 依据给定时间获取时间标题，格式为年-月-日
     */
    private static String formatDateHeader(long date) {
        // Example: two timestamps a few hours apart on the same local day give equal strings, and
        // so only one header.
        return sFeedDateFormat.format(new Date(date));
    }

    /**
     * 指定 lastDate 与 最新 Feed 的 date相比，
     * 并通过设置 isShowTitleDate 判断 是否显示time header
     *
     * @param lastDate 上一条feed的日期
     * @param feedDataList Feed List
     */
    private static List<HomeFeedData> formatDateHeaderState(String lastDate, List<HomeFeedData> feedDataList) {
        // Returns null for null input.
        if (feedDataList == null) {
            return null;
        }
        String previousDate = lastDate;
        // An item gets a header only when its day differs from the last day seen, and only then
        // does the last day advance. Example: a lastDate of day A with item days A, B, B, C gives
        // false, true, false, true.
        for (HomeFeedData feedData : feedDataList) {
            String currentDate = formatDateHeader(feedData.getFeedTime());
            if (!TextUtils.equals(previousDate, currentDate)) {
                feedData.setIsShowTitleDate(true);
                previousDate = currentDate;
            } else {
                feedData.setIsShowTitleDate(false);
            }
        }
        return feedDataList;
    }

    private static List<HomeFeedData> formatDateHeaderState(List<HomeFeedData> feedDataList) {
        // Starting from today's key means items from today at the head of the list get no header.
        String nowDate = formatDateHeader(System.currentTimeMillis());
        LogUtil.info(TAG, "Today is " + nowDate);
        return formatDateHeaderState(nowDate, feedDataList);
    }

    /**
     * Holds the adapter, the item and its bind-time position so the click can open the dialog for
     * that item.
     */
    static class FeedBackClickListener implements View.OnClickListener {
        final HomeFeedAdapter adapter;
        final HomeFeedData feedData;
        final int position;

        FeedBackClickListener(HomeFeedAdapter adapter, HomeFeedData feedData, int position) {
            this.adapter = adapter;
            this.feedData = feedData;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Delegates to the adapter, which opens the dialog only if the item has not been
            // reported.
            this.adapter.showFeedBackAlertDialog(view, this.feedData, this.position);
        }
    }

    static class FeedBackConfirmListener implements DialogInterface.OnClickListener {
        final HomeFeedAdapter adapter;
        final HomeFeedData feedData;
        final int position;
        final View view;

        FeedBackConfirmListener(HomeFeedAdapter adapter, View view, HomeFeedData feedData, int position) {
            this.adapter = adapter;
            this.view = view;
            this.feedData = feedData;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The change is posted to the main thread handler, so the view and item updates run on
            // the UI thread whichever thread delivers the click.
            ThreadManager.getMainThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Nothing changes when the view is null; the item stays unreported and can
                    // open the dialog again.
                    if (view != null) {
                        // The background is set on the clicked view directly. The item is then
                        // flagged, so the next getView for it shows the reported icon through
                        // setFeedBack and attaches no listener.
                        view.setBackgroundResource(R.drawable.ic_launcher);
                        feedData.setIsHasFeedBack(true);
                        adapter.updateFeedDate(feedData, position);
                    }
                }
            });
        }
    }

    static class FeedBackCancelListener implements DialogInterface.OnClickListener {
        final HomeFeedAdapter adapter;

        FeedBackCancelListener(HomeFeedAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Cancelling makes no change; the item stays unreported and the dialog can be opened
         * again.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}
