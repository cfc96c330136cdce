/**
 * Turns a screen id, a draw kind and an item number into at most one hit rectangle on TouchInput,
 * sized from the text or image the caller has just drawn. route is one static lookup: it checks
 * TouchInput.mode, picks the text or image branch by kind, then a block by id, then a case by
 * item. Each matching case passes a fixed slot number plus the caller's x, y and mode. Text sizes
 * come from FontMetrics applied to TextPager.strings[item], and image sizes come from GameView for
 * image number item. The class keeps no fields, so each call depends only on its arguments and on
 * the current state of those classes.
 */
public final class EventRouter implements SpriteSlots
{
	// kind 0 queues a text label's rectangle, kind 1 an image's rectangle
	static void route(int id, int kind, int item, int x, int y, int font, int mode)
	{
		// When TouchInput.mode is 0, nothing is measured or queued, so callers can call route
		// after every draw without checking this themselves. Any non-zero mode lets the lookup
		// run, not only 1.
		if (TouchInput.mode == 0) {
			return;
		}

		// Only kinds 0 and 1 have branches. Any other kind, such as 2 or -1, leaves the switch
		// with nothing queued and no error.
		switch (kind) {
			// The width is TextPager.strings[item] measured in the given font, and the height is
			// one line of that font. A label drawn in some other font than the one passed here
			// therefore gets a hit area of the wrong size. In every text case the string index
			// equals item, and mode is passed to queueRectAligned unchanged.
			case 0:
				// Ids with no text block (1, 8 to 12, 21, 24, 26 to 32, 36 to 43 and 45) queue
				// nothing in this branch, even where they have image cases further down.
				switch (id) {
					case 0:
						// Id 0's text slots do not follow item order: 0 goes to 2, 1 to 6, 2 to 5,
						// 3 to 3 and 4 to 4. Together with image slots 1 and 7 below, id 0 uses
						// every slot from 1 to 7.
						switch (item) {
							case 0:
								// Example: route(0, 0, 0, 10, 20, f, m), with strings[0]
								// measuring, say, 48 wide and f 12 tall, queues slot 2 at (10, 20)
								// sized 48 by 12 with mode m.
								TouchInput.queueRectAligned(2, x, y, FontMetrics.stringWidth(TextPager.strings[0], font), FontMetrics.height(font), mode);
								break;
							case 1:
								TouchInput.queueRectAligned(6, x, y, FontMetrics.stringWidth(TextPager.strings[1], font), FontMetrics.height(font), mode);
								break;
							case 2:
								TouchInput.queueRectAligned(5, x, y, FontMetrics.stringWidth(TextPager.strings[2], font), FontMetrics.height(font), mode);
								break;
							case 3:
								TouchInput.queueRectAligned(3, x, y, FontMetrics.stringWidth(TextPager.strings[3], font), FontMetrics.height(font), mode);
								break;
							case 4:
								TouchInput.queueRectAligned(4, x, y, FontMetrics.stringWidth(TextPager.strings[4], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					// Items 10 and 11 recur under ids 2, 6, 7, 18, 19, 20, 22, 23, 33, 34 and 35,
					// each time with a different pair of slots. The slot, not the string, tells
					// which id a touch belongs to. Here they become 12 and 13.
					case 2:
						switch (item) {
							case 10:
								TouchInput.queueRectAligned(12, x, y, FontMetrics.stringWidth(TextPager.strings[10], font), FontMetrics.height(font), mode);
								break;
							case 11:
								TouchInput.queueRectAligned(13, x, y, FontMetrics.stringWidth(TextPager.strings[11], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					// Id 3 maps items 27 to 30, in order, onto slots 15 to 18. Its image case
					// below takes slot 19, which continues the run.
					case 3:
						switch (item) {
							case 27:
								TouchInput.queueRectAligned(15, x, y, FontMetrics.stringWidth(TextPager.strings[27], font), FontMetrics.height(font), mode);
								break;
							case 28:
								TouchInput.queueRectAligned(16, x, y, FontMetrics.stringWidth(TextPager.strings[28], font), FontMetrics.height(font), mode);
								break;
							case 29:
								TouchInput.queueRectAligned(17, x, y, FontMetrics.stringWidth(TextPager.strings[29], font), FontMetrics.height(font), mode);
								break;
							case 30:
								TouchInput.queueRectAligned(18, x, y, FontMetrics.stringWidth(TextPager.strings[30], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					// Id 4 uses slots 21 and 22 for text and 23 for its image below.
					case 4:
						switch (item) {
							case 32:
								TouchInput.queueRectAligned(21, x, y, FontMetrics.stringWidth(TextPager.strings[32], font), FontMetrics.height(font), mode);
								break;
							case 33:
								TouchInput.queueRectAligned(22, x, y, FontMetrics.stringWidth(TextPager.strings[33], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					// Id 5 shares items 27, 28 and 29 with id 3, has 31 where id 3 has 30, and
					// uses slots 25 to 28. The same string measured the same way lands in a
					// different slot depending on id. For example, route(5, 0, 31, x, y, f, m)
					// queues slot 28 sized to strings[31].
					case 5:
						switch (item) {
							case 27:
								TouchInput.queueRectAligned(25, x, y, FontMetrics.stringWidth(TextPager.strings[27], font), FontMetrics.height(font), mode);
								break;
							case 28:
								TouchInput.queueRectAligned(26, x, y, FontMetrics.stringWidth(TextPager.strings[28], font), FontMetrics.height(font), mode);
								break;
							case 29:
								TouchInput.queueRectAligned(27, x, y, FontMetrics.stringWidth(TextPager.strings[29], font), FontMetrics.height(font), mode);
								break;
							case 31:
								TouchInput.queueRectAligned(28, x, y, FontMetrics.stringWidth(TextPager.strings[31], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					// Ids 6 and 7 repeat items 10 and 11 at slots 31, 32 and 35, 36. Their images
					// below take 33 and 37, so each of these ids fills three consecutive slots.
					case 6:
						switch (item) {
							case 10:
								TouchInput.queueRectAligned(31, x, y, FontMetrics.stringWidth(TextPager.strings[10], font), FontMetrics.height(font), mode);
								break;
							case 11:
								TouchInput.queueRectAligned(32, x, y, FontMetrics.stringWidth(TextPager.strings[11], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					case 7:
						switch (item) {
							case 10:
								TouchInput.queueRectAligned(35, x, y, FontMetrics.stringWidth(TextPager.strings[10], font), FontMetrics.height(font), mode);
								break;
							case 11:
								TouchInput.queueRectAligned(36, x, y, FontMetrics.stringWidth(TextPager.strings[11], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					// Id 13 has seven text items (44 to 48, 53 and 54) on slots 68 to 74. Its
					// image slots below are 67, 75 and 76, which bracket that run.
					case 13:
						switch (item) {
							case 44:
								TouchInput.queueRectAligned(70, x, y, FontMetrics.stringWidth(TextPager.strings[44], font), FontMetrics.height(font), mode);
								break;
							case 45:
								TouchInput.queueRectAligned(71, x, y, FontMetrics.stringWidth(TextPager.strings[45], font), FontMetrics.height(font), mode);
								break;
							// Item 46 goes to slot 73 and item 47 to slot 72, crossed relative to
							// item order. Each pairing here is fixed and cannot be worked out from
							// item order.
							case 46:
								TouchInput.queueRectAligned(73, x, y, FontMetrics.stringWidth(TextPager.strings[46], font), FontMetrics.height(font), mode);
								break;
							case 47:
								TouchInput.queueRectAligned(72, x, y, FontMetrics.stringWidth(TextPager.strings[47], font), FontMetrics.height(font), mode);
								break;
							case 48:
								TouchInput.queueRectAligned(74, x, y, FontMetrics.stringWidth(TextPager.strings[48], font), FontMetrics.height(font), mode);
								break;
							case 53:
								TouchInput.queueRectAligned(68, x, y, FontMetrics.stringWidth(TextPager.strings[53], font), FontMetrics.height(font), mode);
								break;
							case 54:
								TouchInput.queueRectAligned(69, x, y, FontMetrics.stringWidth(TextPager.strings[54], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					// Id 14 uses the same five strings as id 0 but on slots 79 to 83, again out of
					// item order: 0 to 79, 1 to 83, 2 to 82, 3 to 80 and 4 to 81.
					case 14:
						switch (item) {
							case 0:
								TouchInput.queueRectAligned(79, x, y, FontMetrics.stringWidth(TextPager.strings[0], font), FontMetrics.height(font), mode);
								break;
							case 1:
								TouchInput.queueRectAligned(83, x, y, FontMetrics.stringWidth(TextPager.strings[1], font), FontMetrics.height(font), mode);
								break;
							case 2:
								TouchInput.queueRectAligned(82, x, y, FontMetrics.stringWidth(TextPager.strings[2], font), FontMetrics.height(font), mode);
								break;
							case 3:
								TouchInput.queueRectAligned(80, x, y, FontMetrics.stringWidth(TextPager.strings[3], font), FontMetrics.height(font), mode);
								break;
							case 4:
								TouchInput.queueRectAligned(81, x, y, FontMetrics.stringWidth(TextPager.strings[4], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					// Id 15 maps items 57 to 60 one to one onto slots 88 to 91, in item order.
					case 15:
						switch (item) {
							case 57:
								TouchInput.queueRectAligned(88, x, y, FontMetrics.stringWidth(TextPager.strings[57], font), FontMetrics.height(font), mode);
								break;
							case 58:
								TouchInput.queueRectAligned(89, x, y, FontMetrics.stringWidth(TextPager.strings[58], font), FontMetrics.height(font), mode);
								break;
							case 59:
								TouchInput.queueRectAligned(90, x, y, FontMetrics.stringWidth(TextPager.strings[59], font), FontMetrics.height(font), mode);
								break;
							case 60:
								TouchInput.queueRectAligned(91, x, y, FontMetrics.stringWidth(TextPager.strings[60], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					// Id 16 uses slots 96 to 101 for six items: item 75 is lowest at 96 and item
					// 30 is highest at 101. Its images below take 95, 102 and 103.
					case 16:
						switch (item) {
							case 26:
								TouchInput.queueRectAligned(97, x, y, FontMetrics.stringWidth(TextPager.strings[26], font), FontMetrics.height(font), mode);
								break;
							case 30:
								TouchInput.queueRectAligned(101, x, y, FontMetrics.stringWidth(TextPager.strings[30], font), FontMetrics.height(font), mode);
								break;
							case 48:
								TouchInput.queueRectAligned(100, x, y, FontMetrics.stringWidth(TextPager.strings[48], font), FontMetrics.height(font), mode);
								break;
							case 53:
								TouchInput.queueRectAligned(99, x, y, FontMetrics.stringWidth(TextPager.strings[53], font), FontMetrics.height(font), mode);
								break;
							case 54:
								TouchInput.queueRectAligned(98, x, y, FontMetrics.stringWidth(TextPager.strings[54], font), FontMetrics.height(font), mode);
								break;
							case 75:
								TouchInput.queueRectAligned(96, x, y, FontMetrics.stringWidth(TextPager.strings[75], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					// Id 17 has the same six items as id 16 plus 61 and 62, spread over slots 106
					// to 113. Example: route(17, 0, 61, x, y, f, m) queues slot 107 with
					// strings[61]'s width, while item 61 under id 44 goes to slot 200.
					case 17:
						switch (item) {
							case 26:
								TouchInput.queueRectAligned(109, x, y, FontMetrics.stringWidth(TextPager.strings[26], font), FontMetrics.height(font), mode);
								break;
							case 30:
								TouchInput.queueRectAligned(113, x, y, FontMetrics.stringWidth(TextPager.strings[30], font), FontMetrics.height(font), mode);
								break;
							case 48:
								TouchInput.queueRectAligned(112, x, y, FontMetrics.stringWidth(TextPager.strings[48], font), FontMetrics.height(font), mode);
								break;
							case 53:
								TouchInput.queueRectAligned(111, x, y, FontMetrics.stringWidth(TextPager.strings[53], font), FontMetrics.height(font), mode);
								break;
							case 54:
								TouchInput.queueRectAligned(110, x, y, FontMetrics.stringWidth(TextPager.strings[54], font), FontMetrics.height(font), mode);
								break;
							case 61:
								TouchInput.queueRectAligned(107, x, y, FontMetrics.stringWidth(TextPager.strings[61], font), FontMetrics.height(font), mode);
								break;
							case 62:
								TouchInput.queueRectAligned(108, x, y, FontMetrics.stringWidth(TextPager.strings[62], font), FontMetrics.height(font), mode);
								break;
							case 75:
								TouchInput.queueRectAligned(106, x, y, FontMetrics.stringWidth(TextPager.strings[75], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					// Ids 18, 19, 20, 22 and 23 each repeat items 10 and 11 on a new pair of
					// slots: 117/118, 121/122, 125/126, 131/132 and 135/136. The image slot for
					// each of these ids (119, 123, 127, 133, 137) comes right after its pair.
					case 18:
						switch (item) {
							case 10:
								TouchInput.queueRectAligned(117, x, y, FontMetrics.stringWidth(TextPager.strings[10], font), FontMetrics.height(font), mode);
								break;
							case 11:
								TouchInput.queueRectAligned(118, x, y, FontMetrics.stringWidth(TextPager.strings[11], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					case 19:
						switch (item) {
							case 10:
								TouchInput.queueRectAligned(121, x, y, FontMetrics.stringWidth(TextPager.strings[10], font), FontMetrics.height(font), mode);
								break;
							case 11:
								TouchInput.queueRectAligned(122, x, y, FontMetrics.stringWidth(TextPager.strings[11], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					case 20:
						switch (item) {
							case 10:
								TouchInput.queueRectAligned(125, x, y, FontMetrics.stringWidth(TextPager.strings[10], font), FontMetrics.height(font), mode);
								break;
							case 11:
								TouchInput.queueRectAligned(126, x, y, FontMetrics.stringWidth(TextPager.strings[11], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					case 22:
						switch (item) {
							case 10:
								TouchInput.queueRectAligned(131, x, y, FontMetrics.stringWidth(TextPager.strings[10], font), FontMetrics.height(font), mode);
								break;
							case 11:
								TouchInput.queueRectAligned(132, x, y, FontMetrics.stringWidth(TextPager.strings[11], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					case 23:
						switch (item) {
							case 10:
								TouchInput.queueRectAligned(135, x, y, FontMetrics.stringWidth(TextPager.strings[10], font), FontMetrics.height(font), mode);
								break;
							case 11:
								TouchInput.queueRectAligned(136, x, y, FontMetrics.stringWidth(TextPager.strings[11], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					// Id 25 is the only text block with items 118 to 121, which map in order onto
					// slots 142 to 145. Its images take 141, 146 and 147, so the id spans 141 to
					// 147 without gaps.
					case 25:
						switch (item) {
							case 118:
								TouchInput.queueRectAligned(142, x, y, FontMetrics.stringWidth(TextPager.strings[118], font), FontMetrics.height(font), mode);
								break;
							case 119:
								TouchInput.queueRectAligned(143, x, y, FontMetrics.stringWidth(TextPager.strings[119], font), FontMetrics.height(font), mode);
								break;
							case 120:
								TouchInput.queueRectAligned(144, x, y, FontMetrics.stringWidth(TextPager.strings[120], font), FontMetrics.height(font), mode);
								break;
							case 121:
								TouchInput.queueRectAligned(145, x, y, FontMetrics.stringWidth(TextPager.strings[121], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					// Ids 33, 34 and 35 repeat items 10 and 11 at 171/172, 175/176 and 179/180.
					// Each pair is followed by that id's image slot: 173, 177 or 181.
					case 33:
						switch (item) {
							case 10:
								TouchInput.queueRectAligned(171, x, y, FontMetrics.stringWidth(TextPager.strings[10], font), FontMetrics.height(font), mode);
								break;
							case 11:
								TouchInput.queueRectAligned(172, x, y, FontMetrics.stringWidth(TextPager.strings[11], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					case 34:
						switch (item) {
							case 10:
								TouchInput.queueRectAligned(175, x, y, FontMetrics.stringWidth(TextPager.strings[10], font), FontMetrics.height(font), mode);
								break;
							case 11:
								TouchInput.queueRectAligned(176, x, y, FontMetrics.stringWidth(TextPager.strings[11], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					case 35:
						switch (item) {
							case 10:
								TouchInput.queueRectAligned(179, x, y, FontMetrics.stringWidth(TextPager.strings[10], font), FontMetrics.height(font), mode);
								break;
							case 11:
								TouchInput.queueRectAligned(180, x, y, FontMetrics.stringWidth(TextPager.strings[11], font), FontMetrics.height(font), mode);
								break;
						}
						break;

					// Id 44 maps items 26, 61 and 62 onto slots 202, 200 and 201. Its images below
					// take 199 and 203, so id 44 covers 199 to 203.
					case 44:
						switch (item) {
							case 26:
								TouchInput.queueRectAligned(202, x, y, FontMetrics.stringWidth(TextPager.strings[26], font), FontMetrics.height(font), mode);
								break;
							case 61:
								TouchInput.queueRectAligned(200, x, y, FontMetrics.stringWidth(TextPager.strings[61], font), FontMetrics.height(font), mode);
								break;
							case 62:
								TouchInput.queueRectAligned(201, x, y, FontMetrics.stringWidth(TextPager.strings[62], font), FontMetrics.height(font), mode);
								break;
						}
						break;
				}
				// This ends the text branch. A kind-0 call with no matching id or item reaches
				// this point having done nothing, for example route(0, 0, 5, ...), since id 0
				// stops at item 4.
				break;

			// The size comes from GameView's reported width and height for image number item, and
			// the caller supplies only the position. Rectangles go through queueRect rather than
			// the aligned call used for text, mode is passed on unchanged, and the font argument
			// is not read in this branch.
			case 1:
				// Every id from 0 to 45 has an image block except 2 and 32, so id 2 queues only
				// its two text slots and id 32 queues nothing.
				switch (id) {
					// Image 472 appears in most blocks that also have text, and it takes the
					// lowest slot of that id's range. Here it is slot 1, and image 615 takes slot
					// 7, just past id 0's text slots 2 to 6.
					case 0:
						switch (item) {
							case 472:
								TouchInput.queueRect(1, x, y, GameView.getImageWidth(472), GameView.getImageHeight(472), mode);
								break;
							case 615:
								TouchInput.queueRect(7, x, y, GameView.getImageWidth(615), GameView.getImageHeight(615), mode);
								break;
						}
						break;

					// Image 369 appears only here and under id 36, on slots 10 and 183. Id 1 has
					// no text cases.
					case 1:
						switch (item) {
							case 369:
								TouchInput.queueRect(10, x, y, GameView.getImageWidth(369), GameView.getImageHeight(369), mode);
								break;
						}
						break;

					// Image 53 is used only by ids 3 and 5, on slots 19 and 29. Each time its slot
					// comes right after that id's text slots.
					case 3:
						switch (item) {
							case 53:
								TouchInput.queueRect(19, x, y, GameView.getImageWidth(53), GameView.getImageHeight(53), mode);
								break;
						}
						break;

					// Image 470 is the most frequent case. Every id from 4 to 43 that has an image
					// block lists it, except 5 and 36.
					case 4:
						switch (item) {
							case 470:
								TouchInput.queueRect(23, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 5:
						switch (item) {
							case 53:
								TouchInput.queueRect(29, x, y, GameView.getImageWidth(53), GameView.getImageHeight(53), mode);
								break;
						}
						break;

					case 6:
						switch (item) {
							case 470:
								TouchInput.queueRect(33, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 7:
						switch (item) {
							case 470:
								TouchInput.queueRect(37, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					// Ids 8 and 9 are the only blocks with all five images 261, 262, 470, 472 and
					// 615, and neither has text cases. Id 8 uses slots 44 to 48 and id 9 uses 55
					// to 59. In both, the slot order is 472, 261, 262, 615, 470.
					case 8:
						switch (item) {
							case 261:
								TouchInput.queueRect(45, x, y, GameView.getImageWidth(261), GameView.getImageHeight(261), mode);
								break;
							// Example: route(8, 1, 262, 5, 6, 0, m) queues slot 46 at (5, 6) with
							// image 262's width and height. The 0 passed as font has no effect.
							case 262:
								TouchInput.queueRect(46, x, y, GameView.getImageWidth(262), GameView.getImageHeight(262), mode);
								break;
							case 470:
								TouchInput.queueRect(48, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
							case 472:
								TouchInput.queueRect(44, x, y, GameView.getImageWidth(472), GameView.getImageHeight(472), mode);
								break;
							case 615:
								TouchInput.queueRect(47, x, y, GameView.getImageWidth(615), GameView.getImageHeight(615), mode);
								break;
						}
						break;

					case 9:
						switch (item) {
							case 261:
								TouchInput.queueRect(56, x, y, GameView.getImageWidth(261), GameView.getImageHeight(261), mode);
								break;
							case 262:
								TouchInput.queueRect(57, x, y, GameView.getImageWidth(262), GameView.getImageHeight(262), mode);
								break;
							case 470:
								TouchInput.queueRect(59, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
							case 472:
								TouchInput.queueRect(55, x, y, GameView.getImageWidth(472), GameView.getImageHeight(472), mode);
								break;
							case 615:
								TouchInput.queueRect(58, x, y, GameView.getImageWidth(615), GameView.getImageHeight(615), mode);
								break;
						}
						break;

					// Ids 10, 11 and 12 each have a single image, on slots 61, 63 and 65, and no
					// text cases.
					case 10:
						switch (item) {
							case 470:
								TouchInput.queueRect(61, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 11:
						switch (item) {
							case 470:
								TouchInput.queueRect(63, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 12:
						switch (item) {
							case 470:
								TouchInput.queueRect(65, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					// Ids 0, 13 to 17, 25 and 44 share one layout: image 472 on the slot just
					// before the id's text slots, then 615 and (except for ids 0 and 44) 470 on
					// the slots just after. For id 13 that gives 67, then text 68 to 74, then 75
					// and 76.
					case 13:
						switch (item) {
							case 470:
								TouchInput.queueRect(76, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
							case 472:
								TouchInput.queueRect(67, x, y, GameView.getImageWidth(472), GameView.getImageHeight(472), mode);
								break;
							case 615:
								TouchInput.queueRect(75, x, y, GameView.getImageWidth(615), GameView.getImageHeight(615), mode);
								break;
						}
						break;

					// Id 14 follows that layout: 78 for image 472, text on 79 to 83, then 84 for
					// 615 and 85 for 470.
					case 14:
						switch (item) {
							case 470:
								TouchInput.queueRect(85, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
							case 472:
								TouchInput.queueRect(78, x, y, GameView.getImageWidth(472), GameView.getImageHeight(472), mode);
								break;
							case 615:
								TouchInput.queueRect(84, x, y, GameView.getImageWidth(615), GameView.getImageHeight(615), mode);
								break;
						}
						break;

					// For id 15 the same layout gives 87, text 88 to 91, then 92 and 93.
					case 15:
						switch (item) {
							case 470:
								TouchInput.queueRect(93, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
							case 472:
								TouchInput.queueRect(87, x, y, GameView.getImageWidth(472), GameView.getImageHeight(472), mode);
								break;
							case 615:
								TouchInput.queueRect(92, x, y, GameView.getImageWidth(615), GameView.getImageHeight(615), mode);
								break;
						}
						break;

					// Id 16 gives 95, text 96 to 101, then 102 and 103. Id 17 below gives 105,
					// text 106 to 113, then 114 and 115.
					case 16:
						switch (item) {
							case 470:
								TouchInput.queueRect(103, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
							case 472:
								TouchInput.queueRect(95, x, y, GameView.getImageWidth(472), GameView.getImageHeight(472), mode);
								break;
							case 615:
								TouchInput.queueRect(102, x, y, GameView.getImageWidth(615), GameView.getImageHeight(615), mode);
								break;
						}
						break;

					case 17:
						switch (item) {
							case 470:
								TouchInput.queueRect(115, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
							case 472:
								TouchInput.queueRect(105, x, y, GameView.getImageWidth(472), GameView.getImageHeight(472), mode);
								break;
							case 615:
								TouchInput.queueRect(114, x, y, GameView.getImageWidth(615), GameView.getImageHeight(615), mode);
								break;
						}
						break;

					// Ids 18 to 24 each add image 470 alone. For 18, 19, 20, 22 and 23 its slot
					// follows that id's text pair. Ids 21 and 24 (slots 129 and 139) have no text
					// cases.
					case 18:
						switch (item) {
							case 470:
								TouchInput.queueRect(119, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 19:
						switch (item) {
							case 470:
								TouchInput.queueRect(123, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 20:
						switch (item) {
							case 470:
								TouchInput.queueRect(127, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 21:
						switch (item) {
							case 470:
								TouchInput.queueRect(129, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 22:
						switch (item) {
							case 470:
								TouchInput.queueRect(133, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 23:
						switch (item) {
							case 470:
								TouchInput.queueRect(137, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 24:
						switch (item) {
							case 470:
								TouchInput.queueRect(139, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					// Example: route(25, 1, 615, x, y, f, m) queues slot 146, right after id 25's
					// text slots 142 to 145.
					case 25:
						switch (item) {
							case 470:
								TouchInput.queueRect(147, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
							case 472:
								TouchInput.queueRect(141, x, y, GameView.getImageWidth(472), GameView.getImageHeight(472), mode);
								break;
							case 615:
								TouchInput.queueRect(146, x, y, GameView.getImageWidth(615), GameView.getImageHeight(615), mode);
								break;
						}
						break;

					// Ids 26 to 29 each map images 261, 262 and 470 onto three consecutive slots
					// in that order (149 to 151, 153 to 155, 157 to 159, 161 to 163), and none of
					// them has text cases.
					case 26:
						switch (item) {
							case 261:
								TouchInput.queueRect(149, x, y, GameView.getImageWidth(261), GameView.getImageHeight(261), mode);
								break;
							case 262:
								TouchInput.queueRect(150, x, y, GameView.getImageWidth(262), GameView.getImageHeight(262), mode);
								break;
							case 470:
								TouchInput.queueRect(151, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 27:
						switch (item) {
							case 261:
								TouchInput.queueRect(153, x, y, GameView.getImageWidth(261), GameView.getImageHeight(261), mode);
								break;
							case 262:
								TouchInput.queueRect(154, x, y, GameView.getImageWidth(262), GameView.getImageHeight(262), mode);
								break;
							case 470:
								TouchInput.queueRect(155, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 28:
						switch (item) {
							case 261:
								TouchInput.queueRect(157, x, y, GameView.getImageWidth(261), GameView.getImageHeight(261), mode);
								break;
							case 262:
								TouchInput.queueRect(158, x, y, GameView.getImageWidth(262), GameView.getImageHeight(262), mode);
								break;
							case 470:
								TouchInput.queueRect(159, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 29:
						switch (item) {
							case 261:
								TouchInput.queueRect(161, x, y, GameView.getImageWidth(261), GameView.getImageHeight(261), mode);
								break;
							case 262:
								TouchInput.queueRect(162, x, y, GameView.getImageWidth(262), GameView.getImageHeight(262), mode);
								break;
							case 470:
								TouchInput.queueRect(163, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					// Ids 30 and 31 have only image 470, on slots 165 and 167.
					case 30:
						switch (item) {
							case 470:
								TouchInput.queueRect(165, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 31:
						switch (item) {
							case 470:
								TouchInput.queueRect(167, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					// Id 32 has no block in either branch, so route queues nothing for it. Ids 33
					// to 35 carry on with image slots 173, 177 and 181.
					case 33:
						switch (item) {
							case 470:
								TouchInput.queueRect(173, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 34:
						switch (item) {
							case 470:
								TouchInput.queueRect(177, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 35:
						switch (item) {
							case 470:
								TouchInput.queueRect(181, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					// Id 36 is the only id from 33 upward whose image is 369, on slot 183.
					case 36:
						switch (item) {
							case 369:
								TouchInput.queueRect(183, x, y, GameView.getImageWidth(369), GameView.getImageHeight(369), mode);
								break;
						}
						break;

					// Ids 37 to 43 each queue image 470 on the odd slots from 185 to 197, two
					// apart.
					case 37:
						switch (item) {
							case 470:
								TouchInput.queueRect(185, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 38:
						switch (item) {
							case 470:
								TouchInput.queueRect(187, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 39:
						switch (item) {
							case 470:
								TouchInput.queueRect(189, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 40:
						switch (item) {
							case 470:
								TouchInput.queueRect(191, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 41:
						switch (item) {
							case 470:
								TouchInput.queueRect(193, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 42:
						switch (item) {
							case 470:
								TouchInput.queueRect(195, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					case 43:
						switch (item) {
							case 470:
								TouchInput.queueRect(197, x, y, GameView.getImageWidth(470), GameView.getImageHeight(470), mode);
								break;
						}
						break;

					// Id 44 has no case for image 470. Its images 472 and 615 take slots 199 and
					// 203, on either side of its text slots 200 to 202.
					case 44:
						switch (item) {
							case 472:
								TouchInput.queueRect(199, x, y, GameView.getImageWidth(472), GameView.getImageHeight(472), mode);
								break;
							case 615:
								TouchInput.queueRect(203, x, y, GameView.getImageWidth(615), GameView.getImageHeight(615), mode);
								break;
						}
						break;

					// Id 45 has only image 402, on slot 208, the highest slot queued anywhere in
					// route. No other id lists image 402.
					case 45:
						switch (item) {
							case 402:
								TouchInput.queueRect(208, x, y, GameView.getImageWidth(402), GameView.getImageHeight(402), mode);
								break;
						}
						break;
				}
				// This ends the image branch. As with text, an id or image number without a case
				// leaves the queue untouched, for example image 470 under id 5 or any image under
				// id 2.
				break;
		}
	}
}
