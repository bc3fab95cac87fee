/*
 * Carries one display item's rank, title, enabled flag, author and summary, built through the
 * nested Builder, whose values the constructor copies one by one. If a with-method is not called,
 * the Builder defaults of rank -1 and enabled false carry over. The view stays mutable after it is
 * built, since all its fields are public.
 */
package app.document.model;

public class ItemView {
	/**
	 * The constructor always overwrites these initializers, so the effective defaults come from
	 * the Builder.
	 */
	public int rank = -1;
	public String title;
	public boolean enabled = false;
	public String author;
	public String summary;

	/**
	 * Copies the builder's values rather than keeping the builder, so later builder changes do not
	 * alter this view. A null builder throws NullPointerException.
	 */
	public ItemView(Builder builder){
		rank = builder.rank;
		title = builder.title;
		enabled = builder.enabled;
		author = builder.author;
		summary = builder.summary;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getRank()
	{
		return rank;
	}

	public String getAuthor() {
		return author;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public static class Builder {
		public String summary;
		public String author;
		public String title;
		public int rank = -1;
		public boolean enabled = false;

		/**
		 * Each with-method returns this so calls chain; new
		 * Builder().withTitle(t).withRank(3).build() gives rank 3 and enabled false.
		 */
		public Builder withTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder withAuthor(String author) {
			this.author = author;
			return this;
		}

		public Builder withEnabled(boolean enabled) {
			this.enabled = enabled;
			return this;
		}

		public Builder withRank(int rank) {
			this.rank = rank;
			return this;
		}

		/**
		 * Each call makes a new view from the builder's current values, so one builder can produce
		 * several views.
		 */
		public ItemView build() {
			return new ItemView(this);
		}
	}

	// The field labels are stored encoded and decoded at runtime.
	@Override
	public String toString() {
		// Only title, author and summary are closed by a quote; rank and enabled are printed bare
		// after their prefixes.
		return app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 129) + rank +
				app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 40) + title + '\'' +
				app.common.text.codec.strings.StringDecoder2.decode(new byte[]{}, 34) + enabled +
				app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 221) + author + '\'' +
				app.common.text.codec.strings.StringDecoder.decode(new byte[]{}, 85) + summary + '\'' +
				'}';
	}
}
