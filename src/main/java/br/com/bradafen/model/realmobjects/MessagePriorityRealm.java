/*
 * Stores a message priority in Realm: its level, description, id, active flag and
 * push-notification flag. Two static converters copy all five fields between this Realm class and
 * MessagePriority in either direction.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.MessagePriority;

import io.realm.RealmObject;

public class MessagePriorityRealm extends RealmObject {

    private String level, description, id;
    private boolean active, isPushNotificationAllowed;


    /**
     * Realm requires a public no-argument constructor on RealmObject subclasses to build managed
     * instances.
     */
    public MessagePriorityRealm(){

    }

    public void setLevel(String level){
        this.level = level;
    }
    public void setDescription(String description){
        this.description = description;
    }
    public void setId(String id){
        this.id = id;
    }


    public String getLevel() {
        return level;
    }
    public String getDescription() {
        return description;
    }
    public String getId() {
        return id;
    }
    public boolean isActive() {
        return active;
    }
    public void setActive(boolean active) {
        this.active = active;
    }
    public boolean isPushNotificationAllowed() {
        return isPushNotificationAllowed;
    }
    public void setPushNotificationAllowed(boolean pushNotificationAllowed) {
        this.isPushNotificationAllowed = pushNotificationAllowed;
    }

    /**
     * The object is created with new, so it is unmanaged and is not stored until it is inserted or
     * copied in a transaction. A null argument throws NullPointerException.
     */
    public static MessagePriorityRealm DTOtoRealm(MessagePriority messagePriority ){
        MessagePriorityRealm priorityRealm = new MessagePriorityRealm();
        priorityRealm.setDescription(messagePriority.getDescription());
        priorityRealm.setLevel(messagePriority.getLevel());
        priorityRealm.setId(messagePriority.getId());
        priorityRealm.setActive(messagePriority.isActive());
        priorityRealm.setPushNotificationAllowed(messagePriority.isPushNotificationAllowed());
        return priorityRealm;
    };

    /**
     * If the argument is a managed object, its getters need an open Realm on the same thread. The
     * returned MessagePriority is a plain copy.
     */
    public static MessagePriority RealmToDTO(MessagePriorityRealm messagePriorityRealm ){
        MessagePriority priority = new MessagePriority();
        priority.setDescription(messagePriorityRealm.getDescription());
        priority.setLevel(messagePriorityRealm.getLevel());
        priority.setId(messagePriorityRealm.getId());
        priority.setActive(messagePriorityRealm.isActive());
        priority.setPushNotificationAllowed(messagePriorityRealm.isPushNotificationAllowed());
        return priority;
    };

}
