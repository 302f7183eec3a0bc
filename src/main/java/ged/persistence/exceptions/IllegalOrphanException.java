/*
 * Checked exception holding a list of messages and using the first one as its message.
 */
package ged.persistence.exceptions;

import java.util.ArrayList;
import java.util.List;

public class IllegalOrphanException extends Exception {

    private List<String> messages;

    public IllegalOrphanException(List<String> messages) {
        super((messages != null && messages.size() > 0 ? messages.get(0) : null));
        // A null list is replaced by an empty one, so getMessages never returns null, and a
        // non-null list is kept by reference.
        if (messages == null) {
            this.messages = new ArrayList<String>();
        } else {
            this.messages = messages;
        }
    }

    public List<String> getMessages() {
        return messages;
    }
}
