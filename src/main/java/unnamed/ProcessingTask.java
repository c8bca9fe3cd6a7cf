/*
 * Binds NotifierRegistry.AsyncTaskBase to FilterRequest and FilterResult; process casts its first
 * two arguments to those types.
 */
package unnamed;

final class ProcessingTask
		extends NotifierRegistry.AsyncTaskBase<FilterRequest, FilterResult, Void> {
	public final void process(java.lang.Object callback, java.lang.Object sender, int arg, java.lang.Object extra) {
		unnamed.FilterRequest request = ((FilterRequest) callback);
		unnamed.FilterResult result = ((FilterResult) sender);
		return;
	}
}
