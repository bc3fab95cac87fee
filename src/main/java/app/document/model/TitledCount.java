package app.document.model;

public class TitledCount {
	public String title;
	public int count;
	public TitledCount(String title, int count){
		this.title = title;
		this.count = count;
	}

	// The field labels are stored encoded and decoded at runtime.
	@Override
	public String toString() {
		return app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 138) + title + '\'' +
				app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 21) + count +
				'}';
	}
}
