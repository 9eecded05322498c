/*
 * Caches news channels, their article lists and a list of favorite articles in a local SQLite
 * database with three tables. saveChannelList replaces every channel and every article,
 * saveNewsContents replaces the articles of one channel, and getChannelList reads them back with
 * each channel holding its own article list. Favorites sit in their own table, which neither save
 * method touches, so they survive refreshes of the channel data. Each public method opens the
 * database through the helper and closes it before returning; article times are stored as epoch
 * milliseconds and turned back into Date objects on read.
 */
package com.bridefen.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridefen.android.models.Channel;
import com.bridefen.android.models.ChannelList;
import com.bridefen.android.models.NewsContent;
import com.bridefen.android.models.NewsList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsDao {
    /**
     * Creates the schema the first time the database opens, at version 1; most columns have no
     * declared type, so SQLite keeps each value with the type it was bound with.
     */
    private class NewsDatabaseHelper extends SQLiteOpenHelper {
        NewsDatabaseHelper(Context context) {
            super(context, "vcreadnews.db", null, 1);
        }

        public void onCreate(SQLiteDatabase db) {
            // IF NOT EXISTS lets these statements run over existing tables; CODE is unique among
            // channels.
            db.execSQL("create table IF NOT EXISTS T_NEWS_CHANNEL(CODE PRIMARY KEY,NAME,TYPE,PARENT_CODE,FEE,COVER,URL)");
            // The article ID is the key across all channels, so inserting the same ID under two
            // channels fails with a constraint error.
            db.execSQL("create table IF NOT EXISTS T_NEWS_CONTENT(ID PRIMARY KEY, CHANNEL_CODE, NAME, AUTHOR, DESCRIPTION, TIME, CHANNELCODES,URL, PICTURE_URL)");
            db.execSQL("create table IF NOT EXISTS T_NEWS_FAVIATE(ID LONG PRIMARY KEY , CHANNEL_CODE, NAME, AUTHOR, DESCRIPTION, TIME, CHANNELCODES,URL, PICTURE_URL,FAVIATE_TIME)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private NewsDatabaseHelper dbHelper = null;

    private NewsDao() {

    }

    public NewsDao(Context context) {
		// The application context is used so the helper keeps no reference to a shorter-lived
		// Activity or Service.
		dbHelper = new NewsDatabaseHelper(context.getApplicationContext());
	}

    /**
     * Reads all channels and, for each one, runs a second query for the articles whose
     * CHANNEL_CODE matches its CODE; a channel with no articles gets an empty list with count 0.
     */
    public ChannelList getChannelList() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ChannelList channellist = new ChannelList();
		channellist.setChannels(new ArrayList<Channel>());

        Cursor cursor = db.rawQuery("select * from T_NEWS_CHANNEL ",
                        new String[] {});
        while (cursor.moveToNext()) {
			Channel channel = new Channel();
            channel.setCode(cursor.getString(cursor.getColumnIndex("CODE")));
            channel.setName(cursor.getString(cursor.getColumnIndex("NAME")));
            channel.setCover(cursor.getString(cursor.getColumnIndex("COVER")));
            // The FEE column is read into the channel's key, which matches saveChannelList writing
            // getKey into FEE.
            channel.setKey(cursor.getInt(cursor.getColumnIndex("FEE")));
            channel.setParentCode(cursor.getString(cursor.getColumnIndex("PARENT_CODE")));
            channel.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
            channel.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
            NewsList newslist = new NewsList();
            newslist.news = new ArrayList<NewsContent>();
            Cursor contentcursor = db.rawQuery("select * from T_NEWS_CONTENT where CHANNEL_CODE= ? ",
                            new String[] { channel.getCode() });
            while (contentcursor.moveToNext()) {
				NewsContent content = new NewsContent();
				content.setId(contentcursor.getInt(contentcursor
						.getColumnIndex("ID")));
				content.setName(contentcursor.getString(contentcursor
						.getColumnIndex("NAME")));
				content.setAuthor(contentcursor.getString(contentcursor
						.getColumnIndex("AUTHOR")));
				content.setDescription(contentcursor.getString(contentcursor
						.getColumnIndex("DESCRIPTION")));

				// TIME holds milliseconds since the epoch, as the save methods write it from
				// Date.getTime.
				Date time = new Date();
				time.setTime(contentcursor.getLong(contentcursor
						.getColumnIndex("TIME")));
				content.setTime(time);
				content.setChannelCodes(contentcursor.getString(contentcursor
						.getColumnIndex("CHANNELCODES")));
				content.setUrl(contentcursor.getString(contentcursor
						.getColumnIndex("URL")));
				content.setPictureUrl(contentcursor.getString(contentcursor
						.getColumnIndex("PICTURE_URL")));
				newslist.getNews().add(content);
			}
            contentcursor.close();
            channel.setNewslist(newslist);
            channellist.getChannels().add(channel);
            // The channel holds this same NewsList object, so the count set here is visible
            // through the channel.
            newslist.count = newslist.news.size();
        }
        channellist.setCount(channellist.getChannels().size());
		cursor.close();
		db.close();
		return channellist;
	}

    /**
     * Replaces the articles of one channel inside a transaction, so the delete and all the inserts
     * are kept together or rolled back together. A null or empty list just clears the channel and
     * still returns true.
     */
    public boolean saveNewsContents(NewsList newslist, String channel_code) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
		db.execSQL(
                        "delete from T_NEWS_CONTENT where CHANNEL_CODE = ? ",
                        new Object[] { channel_code });
        if (newslist != null && newslist.getNews().size() > 0) {
            for (int j = 0; j < newslist.getNews().size(); j++) {
                db.execSQL(
                        "insert into T_NEWS_CONTENT(ID,CHANNEL_CODE,NAME,AUTHOR,DESCRIPTION,TIME,CHANNELCODES,URL,PICTURE_URL) values(?,?,?,?,?,?,?,?,?)",
                        new Object[] { newslist.getNews().get(j).getId(),
                                                channel_code,
                                                newslist.getNews().get(j).getName(),
                                                newslist.getNews().get(j).getAuthor(),
                                                newslist.getNews().get(j).getDescription(),
                                                newslist.getNews().get(j).getTime()
                                                                .getTime(),
                                                newslist.getNews().get(j).getChannelCodes(),
                                                newslist.getNews().get(j).getUrl(),
                                                newslist.getNews().get(j).getPictureUrl() });
			}
		}
		// Without this mark, endTransaction rolls everything back, including the delete, so when
		// an insert fails the old articles remain.
		db.setTransactionSuccessful();
		} catch (SQLException e) {
			// The finally block still runs, rolling back and closing the database. Only
			// SQLException is caught; any other runtime exception is rolled back the same way but
			// reaches the caller.
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}
		result = true;
		return result;
	}

    /**
     * Replaces all channels and all articles at once. A null list or a count below 1 returns true
     * before any change, so the stored data is kept and not wiped. The check uses getCount, not
     * the size of the channel list.
     */
    public boolean saveChannelList(ChannelList channellist) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

        if (channellist == null || channellist.getCount() < 1) {
			db.close();
			return true;
		}
        db.beginTransaction();
        try {
        db.execSQL("delete from T_NEWS_CHANNEL");
        // Every article is removed, not only those of the listed channels, and each channel's
        // articles are then inserted again below from its own newslist.
        db.execSQL("delete from T_NEWS_CONTENT");
        for (int i = 0; i < channellist.getChannels().size(); i++) {
            db.execSQL(
                    "insert into T_NEWS_CHANNEL(CODE,NAME,TYPE,PARENT_CODE,FEE,COVER,URL) values(?,?,?,?,?,?,?)",
                    new Object[] { channellist.getChannels().get(i).getCode(),
                                            channellist.getChannels().get(i)
                                                            .getName(),
                                            channellist.getChannels().get(i)
                                                            .getType(),
                                            channellist.getChannels().get(i)
                                                            .getParentCode(),
                                            channellist.getChannels().get(i)
                                                            .getKey(),
                                            channellist.getChannels().get(i)
                                                            .getCover(),
                                            channellist.getChannels().get(i)
                                                            .getUrl() });
            // A channel with no newslist, or an empty one, ends up with no stored articles.
            NewsList newslist = channellist.getChannels().get(i).getNewslist();
            if (newslist != null && newslist.getNews().size() > 0) {
                for (int j = 0; j < newslist.getNews().size(); j++) {
                    db.execSQL(
                            "insert into T_NEWS_CONTENT(ID,CHANNEL_CODE,NAME,AUTHOR,DESCRIPTION,TIME,CHANNELCODES,URL,PICTURE_URL) values(?,?,?,?,?,?,?,?,?)",
                            new Object[] { newslist.getNews().get(j).getId(),
                                                    channellist.getChannels()
                                                                    .get(i)
                                                                    .getCode(),
                                                    newslist.getNews().get(j)
                                                                    .getName(),
                                                    newslist.getNews().get(j)
                                                                    .getAuthor(),
                                                    newslist.getNews().get(j)
                                                                    .getDescription(),
                                                    newslist.getNews().get(j)
                                                                    .getTime()
                                                                    .getTime(),
                                                    newslist.getNews().get(j).getChannelCodes(),
                                                    newslist.getNews().get(j).getUrl(),
                                                    newslist.getNews().get(j).getPictureUrl() });
                }
            }
		}
		// A duplicate CODE or article ID raises SQLException and skips this line, so the deletes
		// above are rolled back and the old data stays.
		db.setTransactionSuccessful();
		} catch (SQLException e) {
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}
		result = true;
		return result;
	}

    /**
     * Returns favorites newest first, by the time they were added; an empty table gives an empty
     * list, not null.
     */
    public List<NewsContent> getFavorites() {
		List<NewsContent> result = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		result = new ArrayList<NewsContent>();

        Cursor cursor = db.rawQuery(
                        "select * from T_NEWS_FAVIATE order by FAVIATE_TIME desc",
                        new String[] {});
        while (cursor.moveToNext()) {
			NewsContent content = new NewsContent();
			content.setId(cursor.getInt(cursor.getColumnIndex("ID")));
			content.setName(cursor.getString(cursor.getColumnIndex("NAME")));
			content.setAuthor(cursor.getString(cursor.getColumnIndex("AUTHOR")));
			content.setDescription(cursor.getString(cursor.getColumnIndex("DESCRIPTION")));

			Date time = new Date();
			time.setTime(cursor.getLong(cursor.getColumnIndex("TIME")));
			content.setTime(time);
			content.setChannelCodes(cursor.getString(cursor.getColumnIndex("CHANNELCODES")));
			content.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
			content.setPictureUrl(cursor.getString(cursor.getColumnIndex("PICTURE_URL")));
			result.add(content);
		}

		cursor.close();
		db.close();
		return result;
	}

    /**
     * Returns false when an entry with the same ID already exists and true after inserting;
     * content.getTime() must not be null.
     */
    public boolean addFavorite(NewsContent content, String channelcode) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = db.rawQuery(
                        "select * from T_NEWS_FAVIATE where id = ?",
                        new String[] { content.getId() + "" });

        if (cursor.moveToNext()) {
			// 已经加入收藏夹
			cursor.close();
			db.close();
			return false;
		}
        cursor.close();

        // FAVIATE_TIME gets the current time in milliseconds, which getFavorites sorts by.
        db.execSQL(
                "insert into T_NEWS_FAVIATE(ID,CHANNEL_CODE,NAME,AUTHOR,DESCRIPTION,TIME,CHANNELCODES,URL,PICTURE_URL,FAVIATE_TIME) values(?,?,?,?,?,?,?,?,?,?)",
                new Object[] { content.getId(), channelcode, content.getName(),
						content.getAuthor(), content.getDescription(), content.getTime().getTime(),
                        content.getChannelCodes(), content.getUrl(), content.getPictureUrl(),
                        new Date().getTime() });

		db.close();
		result = true;
		return result;
	}

    /**
     * Deleting an ID that is not stored changes nothing and raises no error.
     */
    public void removeFavorite(int id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from T_NEWS_FAVIATE where id = ?",
				new Object[] { id });
		db.close();
	}
}
