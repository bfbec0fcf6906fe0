package adapter;

import org.json.JSONObject;

import error.ApiError;
import network2.JsonCallback;

/**
 * Callback for an unbind request. Only onData changes the list.
 */
class UnbindCallback implements JsonCallback {
	private final Object card;
	final BankCardAdapter adapter;

	UnbindCallback(BankCardAdapter adapter, int position) {
		this.adapter = adapter;
		this.card = adapter.cards.get(position);
	}

	@Override
	public void onError(ApiError error) {

	}

	@Override
	public void onData(JSONObject data) {
		// Removes the card the request was sent for, wherever it now stands. Errors leave the list
		// untouched.
		adapter.cards.remove(card);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResponse(JSONObject response) {

	}

}
