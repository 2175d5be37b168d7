/*
 * Declares three event-recording hooks, plain, labelled and valued, as empty methods that
 * subclasses may override.
 */
package app.common;

public abstract class EventTracker {
	
	public void recordEvent(String eventTag, String eventName) {
		
	}
	
	public void recordEventDetail(String eventTag, String label, String eventName) {
		
	}
	
	public void recordEventValue(String eventTag, String eventName, long value) {
		
	}
	
}
