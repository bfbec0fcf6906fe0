package adapter;

import org.json.JSONObject;

import error.ApiError;
import network2.JsonCallback;

/**
 * Callback for an unbind request. Only onData changes the list.
 */
class UnbindCallback implements JsonCallback {
	private final int position;
	final BankCardAdapter adapter;

	UnbindCallback(BankCardAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onError(ApiError error) {

	}

	@Override
	public void onData(JSONObject data) {
		// Removes by the position captured when the request was sent. Errors leave the list
		// untouched.
		adapter.cards.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResponse(JSONObject response) {

	}

}
