/*
 * Turns an integer result code from a network call into a short toast, choosing the message string
 * with a switch over the code. Callers in this package pass 0 for success, 1 for an I/O failure, 2
 * for a parse failure, or the status code carried by a BrideFenException. This lets one method
 * report request outcomes for every screen.
 */
package com.bridefen.android.vcpaper;

import android.content.Context;
import android.widget.Toast;

import com.bridefen.android.pad.test.R;

public class NetResultToast {
	
	/**
	 * The Context is used both to load the string resource and to show the toast. Each branch
	 * shows at most one short toast and returns nothing.
	 */
	public static void showResultToast(Context ctx, int result){
		switch (result) {
		// The -1 case has its own message, separate from the generic one shared by code 1 and
		// unknown codes.
		case -1:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_not_available_1), Toast.LENGTH_SHORT).show();
			break;
		case 0:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_ok), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_sorry), Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(ctx, ctx.getString(R.string.parse_error), Toast.LENGTH_SHORT).show();
			break;
		// Codes 3 through 6 fall through to a bare break, so these results are reported silently
		// with no toast.
		case 3:
		case 4:
		case 5:
		case 6:
			break;
		// From here on the codes are status values taken from BrideFenException.getStatusCode.
		// Each is paired with a resource whose name carries the same number.
		case 401:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_no_registration_401), Toast.LENGTH_SHORT).show();
			break;
		case 402:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_no_order_402), Toast.LENGTH_SHORT).show();
			break;
		case 403:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_no_userID_403), Toast.LENGTH_SHORT).show();
			break;
		case 404:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_no_content_404), Toast.LENGTH_SHORT).show();
			break;
		case 405:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_illegal_access_405), Toast.LENGTH_SHORT).show();
			break;
		case 410:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_no_username_410), Toast.LENGTH_SHORT).show();
			break;
		case 411:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_userpassword_error_411), Toast.LENGTH_SHORT).show();
			break;
		case 412:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_password_userID_error_412), Toast.LENGTH_SHORT).show();
			break;
		case 413:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_have_user_413), Toast.LENGTH_SHORT).show();
			break;
		case 416:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_range_error_416), Toast.LENGTH_SHORT).show();
			break;
		case 418:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_x_bridefen_agent_418), Toast.LENGTH_SHORT).show();
			break;
		case 419:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_max_download_419), Toast.LENGTH_SHORT).show();
			break;
		case 420:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_r_login_420), Toast.LENGTH_SHORT).show();
			break;
		case 421:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_fast_421), Toast.LENGTH_SHORT).show();
			break;
		case 422:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_pwd_input_error_422), Toast.LENGTH_SHORT).show();
			break;
		case 423:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_pwd_input_null_423), Toast.LENGTH_SHORT).show();
			break;
		case 424:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_no_thirdbind_424), Toast.LENGTH_SHORT).show();
			break;
		case 500:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_server_error_500), Toast.LENGTH_SHORT).show();
			break;
		case 503:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_forbidden_503), Toast.LENGTH_SHORT).show();
			break;
		// Any code not listed, for example 417 or 502, shows the same message as code 1.
		default:
			Toast.makeText(ctx, ctx.getString(R.string.net_info_sorry), Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
