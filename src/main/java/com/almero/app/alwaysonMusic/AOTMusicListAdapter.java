/*
 * Binds an array of music items to list rows for an always-on-top player, inflating a fresh row on
 * each call and picking a larger layout for the item at the playback service's queue position.
 * That row gets the artist, elapsed and total time, blue text and a play or pause icon that
 * follows the service's playing state. Other rows get a compact gray style. Child views are stored
 * in shared fields on each bind, so after a pass they point at the last rows bound;
 * setDurationTextView relies on this to update the playing row's time text, and getListRowView
 * hands out the first row view bound.
 */
package com.almero.app.alwaysonMusic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almero.app.music.common.IMusicPlaybackService;
import com.almero.app.music.db.MusicItemInfo;
import com.almero.app.music.view.AnimImageView;

public class AOTMusicListAdapter extends ArrayAdapter<MusicItemInfo>{

	private ImageView mPausingIcon;
	private AnimImageView mPlayingIcon;
	private RelativeLayout mRowLayout;
	private RelativeLayout mTextArea;
	private TextView  mTextTitle;
	private TextView  mTextArtist;
	private TextView  mTextDuration;
	private ImageView aot_listline;
	/**
	 * Set once, from the first row whose title is bound, and never replaced afterwards; it stays
	 * null if no such row is bound.
	 */
	private RelativeLayout mLayoutListRowView = null;

	private Context mContext;
	private IMusicPlaybackService mService;
	/**
	 * The same array handed to the superclass; getView indexes it directly by position.
	 */
	private MusicItemInfo[] mArrayList;
	
	@SuppressWarnings("static-access")
	public AOTMusicListAdapter(Context context, IMusicPlaybackService service,
			int textViewResourceId, MusicItemInfo[] music_item) {
		super(context, textViewResourceId, music_item);
		mContext = context;
		mService = service;
		mArrayList = music_item;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater vi = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
		View v;
		try{
			// A null or failing service makes getQueuePosition throw, and the catch below then
			// falls back to the plain row layout. convertView is ignored, so every call inflates a
			// new row.
			if(position == mService.getQueuePosition())	{
				v = vi.inflate(R.layout.aot_player_list_row_playing, null);
			}	else	{				
				v = vi.inflate(R.layout.aot_player_list_row, null);
			}
		}catch(Exception e){
			e.printStackTrace();
			v = vi.inflate(R.layout.aot_player_list_row, null);
		}

		mRowLayout = (RelativeLayout) v.findViewById(R.id.aot_player_list_row_layout);
		mTextTitle = (TextView) v.findViewById(R.id.widget_list_title);
		aot_listline = (ImageView)v.findViewById(R.id.aot_list_line);
		mTextArea = (RelativeLayout) v.findViewById(R.id.aot_player_list_row_textarea);

		mTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		// Without an array entry or a title, the row only gets blank title text; icons, colors and
		// divider stay as the layout defines them.
		if (mArrayList != null && mArrayList[position] != null && mArrayList[position].getTitle() != null)	{
			mTextTitle.setText(mArrayList[position].getTitle());

			final ColorStateList playingItemColor =  mContext.getResources().getColorStateList(R.color.widgetlist_playingitem_text_color_blue);
			mRowLayout.setBackgroundResource(0);

			mPlayingIcon = (AnimImageView) v.findViewById(R.id.widget_list_control_play);
			mPausingIcon = (ImageView) v.findViewById(R.id.widget_list_control_pause);
			final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			if (mArrayList.length == 0) {
				mPlayingIcon.setVisibility(View.INVISIBLE);
			}	else	{
				try	{
					// With no service, only the title is set, and the row is styled neither as
					// playing nor as a plain row.
					if (mService != null)	{
						if (position == mService.getQueuePosition())	{
							// Currently playing row: show artist and playback progress
							mTextArtist = (TextView) v.findViewById(R.id.widget_list_artist);
							// Looked up only here, so the field keeps pointing at this view after
							// later non-playing binds; setDurationTextView updates this view.
							mTextDuration = (TextView) v.findViewById(R.id.widget_list_duration);

							if (mTextArtist != null && mTextDuration != null)	{
								mTextArtist.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
								mTextDuration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

								if (mArrayList[position].getArtist() != null)	{
									mTextArtist.setText(mArrayList[position].getArtist());
								}	else	{
									mTextArtist.setText("");
								}
								if (mArrayList[position].getAlbum() != null)	{
									// Service positions are in milliseconds and are rounded to
									// whole seconds by adding 500 before dividing: 61499 ms gives
									// 61 s and 61500 ms gives 62 s. The time text appears only
									// when the item has an album value.
									String mDuration = AlwaysOnTopMusicUtils.makeTimeString(mContext, (mService.position() + 500) / 1000)
											+ " / " + AlwaysOnTopMusicUtils.makeTimeString(mContext, (mService.duration() + 500) / 1000);
									mTextDuration.setText(mDuration);
								}	else	{
									mTextDuration.setText("");
								}
								mTextTitle.setTextColor(playingItemColor);
								mTextArtist.setTextColor(playingItemColor);
								mTextDuration.setTextColor(playingItemColor);
							}
							// The playing row's text area is 37 dip tall and offset 35 dip left
							// and 4 dip down, with each value converted to pixels for the current
							// density.
							param.height = AlwaysOnTopMusicUtils.getPixel(mContext, 37);
							param.setMargins(
									AlwaysOnTopMusicUtils.getPixel(mContext, 35),
									AlwaysOnTopMusicUtils.getPixel(mContext, 4), 0, 0);

							mTextArea.setLayoutParams(param);

							if (null != mService && mService.isPlaying())	{
								mPlayingIcon.setVisibility(View.VISIBLE);
								mPausingIcon.setVisibility(View.INVISIBLE);
							}	else	{
								mPlayingIcon.setVisibility(View.INVISIBLE);
								mPausingIcon.setVisibility(View.VISIBLE);
							}

							v.setClickable(false);
						}	else	{
							param.height = AlwaysOnTopMusicUtils.getPixel(mContext, 30);
							param.setMargins(
									AlwaysOnTopMusicUtils.getPixel(mContext, 5),
									AlwaysOnTopMusicUtils.getPixel(mContext, 10), 0, 0);

							mTextArea.setLayoutParams(param);
							mPlayingIcon.setVisibility(View.INVISIBLE);
							// Items with a negative audio ID are the only rows made clickable.
							if (mArrayList[position].getAudioID() >= 0) {
								v.setClickable(false);
							} else {
								v.setClickable(true);
							}
							mTextTitle.setTextColor(0xff4b4b4b);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					param.setMargins(
							AlwaysOnTopMusicUtils.getPixel(mContext, 5),
							AlwaysOnTopMusicUtils.getPixel(mContext, 8), 0, 0);

					mTextArea.setLayoutParams(param);
					mPlayingIcon.setVisibility(View.INVISIBLE);
					if (mArrayList[position].getAudioID() >= 0) {
						v.setClickable(false);
					} else {
						v.setClickable(true);
					}
					mTextTitle.setTextColor(0xff4b4b4b);
				}
			}
			
			
			// The divider line is hidden under the final row only.
			if (position == mArrayList.length -1)	{
				aot_listline.setVisibility(View.GONE);
			}else{
				aot_listline.setVisibility(View.VISIBLE);
			}
			
			if(mLayoutListRowView == null)	{
				mLayoutListRowView = (RelativeLayout) v;
			}

		}	else	{
			mTextTitle.setText("");
		}
		
		return v;
	}

	public RelativeLayout getListRowView()	{
		return mLayoutListRowView;
	}

	/**
	 * Does nothing until a playing row with a duration view has been bound.
	 */
	public void setDurationTextView(String duration)	{
		if (mTextDuration != null)	{
			mTextDuration.setText(duration);
		}
	}
}
