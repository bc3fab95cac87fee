/*
 * Holds a document's descriptive values as seven public, mutable strings, each of which can be
 * read and written directly or through its getter and setter. Nothing is validated, so any field
 * may be null. A new record starts with all fields null, and the one-argument constructor sets
 * only name. toString joins decoded prefixes with the field values in a fixed order.
 */
package app.document.model;

public class DocumentRecord{

	public String location;

	public String owner;

	public String description;

	public String category;

	public String created;

	public String label;

	public String getCategory() {
		return category;
	}

	public String getOwner() {
		return owner;
	}

	public String getDescription() {
		return description;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * An ordinary instance field like the others, and the only one a constructor sets.
	 */
	public String name;

	/**
	 * Leaves every field null; values are filled in afterwards through the setters or by direct
	 * assignment.
	 */
	public DocumentRecord(){
	}

	public DocumentRecord(String name){
		this.name = name;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setCreated(String created)
	{
		this.created = created;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLabel()
	{
		return label;
	}

	public String getLocation() {
		return location;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreated()
	{
		return created;
	}

	public String getName() {
		return name;
	}

	// The field labels are stored encoded and decoded at runtime.
	@Override
	public String toString() {
		// Prints the fields in the order name, created, category, description, location, owner,
		// label. Each value follows its prefix and is closed by a single quote, and a null field
		// prints as the text null.
		return app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 45) + name + '\'' +
				app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 139) + created + '\'' +
				app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 254) + category + '\'' +
				app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 224) + description + '\'' +
				app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 155) + location + '\'' +
				app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 220) + owner + '\'' +
				app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 208) + label + '\'' +
				'}';
	}
}
