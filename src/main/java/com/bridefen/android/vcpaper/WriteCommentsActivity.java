/*
 * Lets a user write a comment on one news item and post it in the background. onCreate reads the
 * news id and an optional back-button label from the launching intent. It wires both the submit
 * button and the editor's action key to submitComment. submitComment sends a user without a name
 * to the login screen, rejects blank text, or else starts a CommentTask. When the task ends it
 * shows the outcome via NetResultToast and, on success, returns RESULT_OK and closes.
 */
package com.bridefen.android.vcpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bridefen.android.exception.BrideFenException;
import com.bridefen.android.exception.BrideFenIOException;
import com.bridefen.android.exception.BrideFenParseException;
import com.bridefen.android.net.NetEngine;
import com.bridefen.android.pad.test.R;

public class WriteCommentsActivity extends Activity {
	private EditText commentEdit;
	private ProgressBar progressBar;
	private CommentTask commentTask;
	Button submitButton;
	private int newsId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.vc_reader_comment_write);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = getIntent();
		String backName = intent.getStringExtra("backName");
		// Defaults to 0 when the intent carries no newsId extra.
		newsId = intent.getIntExtra("newsId", 0);
		commentEdit = (EditText) findViewById(R.id.popup_comment_comment);

		Button back = (Button) this
				.findViewById(R.id.newsfavilatelisttitle_back);

		// The layout's own label is kept when no label is passed or the label is empty.
		if (backName != null && !backName.equals("")) {
			back.setText(backName);
		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0); 
				finish();
			}
		});

		TextView title = (TextView) this
				.findViewById(R.id.newsfavilatelisttitle_title);
		title.setText(this.getString(R.string.vc_reader_comment));

		submitButton = (Button) this.findViewById(R.id.newsfavilatelisttitle_rightbtn);
		submitButton.setVisibility(View.VISIBLE);

		submitButton.setText(this.getString(R.string.submit));
		submitButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				submitComment();
			}
		});

		progressBar = (ProgressBar) findViewById(R.id.loading_progress);
		commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A null event means the action came from the soft keyboard's action button. For a
				// hardware key only the up event submits, so one press does not post twice.
				// Returning true consumes the action either way.
				if(event == null || event.getAction()==KeyEvent.ACTION_UP){
					submitComment();
				}
				return true;
			}
		});
	}

	/**
	 * A user counts as logged in only when PaperReader.user exists and has a non-empty name;
	 * otherwise the login screen slides in and nothing is posted.
	 */
	private void submitComment() {

		if (PaperReader.user == null
				|| TextUtils.isEmpty(PaperReader.user.getName())) {
			Intent intent = new Intent(WriteCommentsActivity.this,
					UserLoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, 0);
		} else {
			if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
				Toast.makeText(this,
						this.getString(R.string.comment_is_null),
						Toast.LENGTH_SHORT).show();
			} else {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0); 
				commentTask = new CommentTask();
				commentTask.execute();
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.push_right_out);
	}
	
	class CommentTask extends AsyncTask<String, Void, Integer> {

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(String... params) {
			int result = 0;
			NetEngine net = NetEngine
					.getInstance(WriteCommentsActivity.this);
			try {
				// The text is trimmed again here, matching what submitComment checked for
				// emptiness.
				net.submitComment(
						newsId,
						-1,
						commentEdit.getText().toString().trim());
			} catch (BrideFenIOException e) {
				return 1;
			} catch (BrideFenParseException e) {
				return 2;
			} catch (BrideFenException e) {
				return e.getStatusCode();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			onPostResult(result);
		}

		/**
		 * The toast is shown for every result, including 0, which NetResultToast maps to its
		 * success message. Only a 0 result sets RESULT_OK for the caller and closes the screen.
		 */
		protected void onPostResult(Integer result) {
			progressBar.setVisibility(View.GONE);
			NetResultToast.showResultToast(WriteCommentsActivity.this, result);
			if (result == 0) {
			    setResult(RESULT_OK);
				WriteCommentsActivity.this.finish();
			}
		}
	}
}
