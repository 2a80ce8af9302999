package calrodor;

/* the presentation: its slides share one aspect ratio */
public class Presentation {

	/**
	 * width : height of the slide rectangle; neither may be zero, both divide there.
	 */
	int aspect_x = 16;
	int aspect_y = 9;
}
