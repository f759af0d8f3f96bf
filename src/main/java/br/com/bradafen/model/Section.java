/*
 * Serializable section made of actions, items (kept in the field named sections), details and
 * display attributes such as title, subtitle, template, background and color. Besides its
 * accessors it offers removeItem, which rebuilds the item array without one position, and a short
 * toString.
 */
package br.com.bradafen.model;

import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;

import java.io.Serializable;

public class Section implements Serializable {
	
	private static final long serialVersionUID = 2991470657826559423L;
	
	private ActionDTO []actions;
	private Item []sections;
	private Detail []details;
	private String id;
	/**
	 * This is an Integer, so it can be null when no default action is set.
	 */
	private Integer actionDefault;
	private String template;
	private String subtitle;
	private String background;
	private String title;
	private String color;
	
	
	@Override
	public String toString() {
		// Arrays are appended by reference, so the output shows their type and identity hash, not
		// their elements. Details and most display attributes are left out.
		return new StringBuilder()
		.append("Class [")
		.append("ActionDTO = ")
		.append(actions)
		.append(", id = ")
		.append(id)
		.append(", itemsSection = ")
		.append(sections)
		.append(", title = ")
		.append(title)
		.append("]")
		.toString();		
	}

	public Integer getActionDefault() {
		return actionDefault;
	}

	public ActionDTO[] getActions() {
		return actions;
	}
	
	public String getBackground() {
		return background;
	}
	
	public String getColor() {
		return color;
	}
	
	public Detail[] getDetails() {
		return details;
	}
	
	public String getId() {
		return id;
	}
	
	
	public Item[] getSections() {
		return sections;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public String getTemplate() {
		return template;
	}
	
	public String getTitle() {
		return title;
	}

	/**
	 * Remove um item do array de items.
	 * @param position int
	 */
	public void removeItem(int position) {
		// The new array is one element shorter. With three items and position 1 the result is
		// [item0, item2]. A position outside 0..length-1 throws ArrayIndexOutOfBoundsException
		// when the last element is copied. An empty array throws NegativeArraySizeException.
		Item[] array = new Item[sections.length - 1];
		for (int i = 0, j = 0; i < sections.length; i++) {
			if (i != position) {
				array[j] = sections[i];
				j++;
			}
		}
		// Only the reference is replaced, so an array obtained earlier from getSections still
		// holds the removed item.
		sections = array;
	}

	public void setActionDefault(Integer actionDefault) {
		this.actionDefault = actionDefault;
	}

	public void setActions(ActionDTO[] actions) {
		this.actions = actions;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDetails(Detail[] details) {
		this.details = details;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSections(Item[] sections) {
		this.sections = sections;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
