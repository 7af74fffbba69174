/*
 * Lists news articles in TwoLineAdapter's list_item rows, each with its title above its date
 * string, which is shown exactly as the service sent it.
 */
package bradefen;

import android.content.Context;

import com.pelrilia.bradefen.R;

import java.util.ArrayList;

/**
 * A row per news article: its title and date.
 */
public class NewsAdapter extends TwoLineAdapter<NewsArticle> {

	public NewsAdapter(Context context, ArrayList<NewsArticle> news) {
		super(context, R.layout.list_item, news);
	}

	@Override
	String GetTitle(NewsArticle article) {
		return article.title;
	}

	@Override
	String GetSubtitle(NewsArticle article) {
		return article.date;
	}
}
