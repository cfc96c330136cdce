import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class TextPager implements Drawable 
{
	static String[] strings = new String[253];

	private static int textColor = 0xffffff;

	static StringBuffer scratchBuffer = new StringBuffer(2800);

	private static StringBuffer wrapBuffer = new StringBuffer(2800);

	private static StringBuffer numberBuffer = new StringBuffer(64);

	static int[] formatArgs = new int[16];

	static int segmentCount;

	private static int hardLineCount;

	private static int scrollOffset;

	static int visibleLines;

	private static int pageCount;

	private static int currentPage;

	static int windowWidth;

	private static int maxLineWidth;

	static int windowHeight;

	private static int fontId;

	private static int lineHeight;

	private static int textAreaWidth;

	// each entry packs start << 16 | length
	private static int[] segmentInfo = new int[256];

	private static int[] segmentFlags = new int[256];

	private static boolean scrollbarVisible;

	private static int lineSpacing;

	private static int pendingCode = 0;

	private static int pendingArg1 = 0;

	private static int pendingArg2 = 0;

	private static int pendingArg3 = 0;

	private static int pendingArg4 = 0;

	private static int pendingArg5 = 0;

	private static int pendingCount = 0;

	private static int pendingFlag = 0;

	public static int currentStringId = -1;

	private static StringBuffer pendingText = new StringBuffer(500);

	private static int markerCount;

	private static int[] markerX = new int[5], markerY = new int[5];

	private static int[] markerPositions = new int[5];

	static int scrollbarWidth = 5;

	static void resetText() 
	{
		FontMetrics.reset();
	}

	static void loadString(final int id) 
	{
		currentStringId = id;

		int index = id;
		if (index == -1) 
		{
			index = 0;
		}
		if (TextPager.strings[0] == null) 
		{
			loadStringTable("/lang", 0, 10);
		}
		loadStringTable(new StringBuffer().append("/text").append(TextPager.strings["\u0005\u0005\u0005\u0005\u0005".charAt(index)]).toString(), 10, 243);
	}

	private static void loadStringTable(final String path, final int start, final int count) 
	{
		try 
		{

			final InputStream open = path.getClass().getResourceAsStream(path);
			DataInputStream stream = new DataInputStream(open);
			for (int i = 0; i < count; ++i) {
				strings[start + i] = stream.readUTF();
			}

			stream.close();
		} 
		catch (Exception ex) 
		{
			// catched
		}
	}

	static int wrapText(StringBuffer text, int start, int length, final int windowW, final int windowH, final int font, final boolean isScrollable, final int spacing,
			final boolean autoSize, int scratch1, int scratch2)
	{

		wrapBuffer.setLength(0);
		wrapBuffer.append(text);
		markerCount = 0;
		int i = 0;
		if (i > 0) 
		{
			for (int j = 0; j < wrapBuffer.length(); ++j) 
			{
				if (wrapBuffer.charAt(j) == '\u00b6') 
				{
					markerPositions[markerCount++] = j;
					wrapBuffer.setCharAt(j, ' ');
				}
			}
		}
		wrapBuffer.ensureCapacity(2800);
		char charEscape = '\0';
		if (wrapBuffer.charAt(0) == '@') 
		{
			charEscape = wrapBuffer.charAt(1);
			start += 2;
			length -= 2;

		}

		windowWidth = windowW;
		windowHeight = windowH;
		fontId = font;
		lineHeight = FontMetrics.height(font);
		lineSpacing = spacing;
		segmentCount = 0;
		scrollOffset = 0;
		visibleLines = (windowHeight + lineSpacing) / (lineHeight + lineSpacing);
		windowHeight = visibleLines * (lineHeight + lineSpacing) - lineSpacing;
		textAreaWidth = windowWidth;
		maxLineWidth = 0;
		scrollbarVisible = isScrollable;
		if (scrollbarVisible) {
			textAreaWidth -= 7;
		}
		int lineWidth = 0;
		final int textEnd = start + length;
		int lineStart = start;
		int wordStartX = start;
		int wordEndX = 0;
		int currentX = start;
		int lastSpaceX = start;
		for (int ptrX = start; ptrX < textEnd; ++ptrX) 
		{
			final char currentChar = wrapBuffer.charAt(ptrX);
			if (isNewline(currentChar) || currentChar == charEscape || isCaret(currentChar)) 
			{
				markBreak(currentChar, segmentCount);
				segmentInfo[segmentCount++] = lineStart << 16 | ptrX - lineStart;
				lineStart = ptrX + 1;
				if (lineWidth > maxLineWidth) {
					maxLineWidth = lineWidth;
				}
				lineWidth = 0;
				wordStartX = ptrX + 1;
				wordEndX = 0;
			} 
			else 
			{
				final int currentCharWidth = FontMetrics.charWidth(currentChar, font);
				final int potentialWidth = lineWidth + currentCharWidth;
				if (isSpace(currentChar)) 
				{
					if (lastSpaceX < ptrX - 1) {
						currentX = ptrX;
					}
					wordStartX = ptrX + 1;
					wordEndX = 0;
					lastSpaceX = ptrX;
					lineWidth = potentialWidth;
				} 
				else if (potentialWidth > textAreaWidth) 
				{
					if (wordStartX > lineStart) 
					{
						markBreak(currentChar, segmentCount);
						segmentInfo[segmentCount++] = lineStart << 16 | currentX - lineStart;
						lineStart = wordStartX;
						lineWidth = wordEndX + currentCharWidth;
						if (potentialWidth - wordEndX - currentCharWidth > maxLineWidth) {
							maxLineWidth = potentialWidth - wordEndX - currentCharWidth;
						}
					} 
					else 
					{
						markBreak(currentChar, segmentCount);
						segmentInfo[segmentCount++] = lineStart << 16 | ptrX - lineStart;
						lineStart = ptrX;
						lineWidth = currentCharWidth;
						wordStartX = ptrX;
						wordEndX = currentCharWidth;
						if (potentialWidth - currentCharWidth > maxLineWidth) {
							maxLineWidth = potentialWidth - currentCharWidth;
						}
					}
				} 
				else 
				{
					lineWidth = potentialWidth;
					wordEndX += currentCharWidth;
				}
			}
		}
		if (lineWidth > 0) 
		{
			segmentFlags[segmentCount] = -1;
			segmentInfo[segmentCount++] = lineStart << 16 | textEnd - lineStart;
			if (maxLineWidth == 0 || lineWidth > maxLineWidth) 
			{
				maxLineWidth = lineWidth;
			}
		}
		if (autoSize) 
		{
			if (scrollbarVisible) 
			{
				windowWidth = maxLineWidth + 7;
				textAreaWidth = maxLineWidth;
			} 
			else 
			{
				textAreaWidth = (windowWidth = maxLineWidth);
			}
		}
		hardLineCount = 0;
		for (int seg = 0; seg < segmentCount; ++seg) {
			if (segmentFlags[seg] == -1) {
				++hardLineCount;
			}
		}
		if (hardLineCount < visibleLines) 
		{
			visibleLines = hardLineCount;
			if (autoSize) 
			{
				windowHeight = visibleLines * (lineHeight + lineSpacing) - lineSpacing;
			}
		}
		return visibleLines;
	}

	static void layoutText(final StringBuffer text, final int textPtr, final int width, final int height, final int font, final int lineSpacing) 
	{
		int textStart = 0;
		int textLength = text.length();
		wrapBuffer.setLength(0);
		wrapBuffer.append(text);
		wrapBuffer.ensureCapacity(2800);
		char charEscape = '\0';
		if (wrapBuffer.charAt(0) == '@') 
		{
			charEscape = wrapBuffer.charAt(1);
			textStart += 2;
			textLength -= 2;
		}

		TextPager.windowWidth = width;
		if (textPtr + height > DrawUtil.viewHeight)
		{
			TextPager.windowHeight = DrawUtil.viewHeight - textPtr;
		}
		else 
		{
			TextPager.windowHeight = height;
		}
		TextPager.fontId = font;
		TextPager.lineHeight = FontMetrics.height(font);
		TextPager.lineSpacing = lineSpacing;
		TextPager.segmentCount = 0;
		TextPager.scrollOffset = 0;
		TextPager.visibleLines = (TextPager.windowHeight + TextPager.lineSpacing) / (TextPager.lineHeight + TextPager.lineSpacing);
		System.out.println("m_nTextWindowVisibleLines: " + visibleLines);
		TextPager.windowHeight = TextPager.visibleLines * (TextPager.lineHeight + TextPager.lineSpacing) - TextPager.lineSpacing;
		TextPager.textAreaWidth = TextPager.windowWidth;
		TextPager.maxLineWidth = 0;
		int lineWidth = 0;
		int lineStart = textStart;
		int wordStartX = textStart;
		int wordEndX = 0;
		int ptrX = textStart;
		int lastSpaceX = textStart;
		final int textEnd = textStart + textLength;

		for (int i = textStart; i < textEnd; ++i) 
		{
			final char currentChar = wrapBuffer.charAt(i);

			if (isNewline(currentChar) || currentChar == charEscape || isCaret(currentChar)) 
			{
				markBreak(currentChar, TextPager.segmentCount);
				TextPager.segmentInfo[TextPager.segmentCount++] = lineStart << 16 | i - lineStart;
				lineStart = i + 1;
				if (lineWidth > TextPager.maxLineWidth) 
				{
					TextPager.maxLineWidth = lineWidth;
				}
				lineWidth = 0;
				wordStartX = i + 1;
				wordEndX = 0;
			}
			else 
			{
				final int charWidth = FontMetrics.charWidth(currentChar, font);
				final int potentialWidth = lineWidth + charWidth;
				if (isSpace(currentChar))
				{
					if (lastSpaceX < i - 1) 
					{
						ptrX = i;
					}
					wordStartX = i + 1;
					wordEndX = 0;
					lastSpaceX = i;
					lineWidth = potentialWidth;
				}
				else if (potentialWidth > TextPager.textAreaWidth) 
				{
					if (wordStartX > lineStart) 
					{
						markBreak(currentChar, TextPager.segmentCount);
						TextPager.segmentInfo[TextPager.segmentCount++] = lineStart << 16 | ptrX - lineStart;
						lineStart = wordStartX;
						lineWidth = wordEndX + charWidth;
						if (potentialWidth - wordEndX - charWidth > TextPager.maxLineWidth) 
						{
							TextPager.maxLineWidth = potentialWidth - wordEndX - charWidth;
						}
					}
					else 
					{
						markBreak(currentChar, TextPager.segmentCount);
						TextPager.segmentInfo[TextPager.segmentCount++] = lineStart << 16 | i - lineStart;
						lineStart = i;
						lineWidth = charWidth;
						wordStartX = i;
						wordEndX = charWidth;
						if (potentialWidth - charWidth > TextPager.maxLineWidth) 
						{
							TextPager.maxLineWidth = potentialWidth - charWidth;
						}
					}
				}
				else 
				{
					lineWidth = potentialWidth;
					wordEndX += charWidth;
				}
			}
		}
		if (lineWidth > 0)
		{
			TextPager.segmentFlags[TextPager.segmentCount] = -1;
			TextPager.segmentInfo[TextPager.segmentCount++] = lineStart << 16 | textEnd - lineStart;
			if (TextPager.maxLineWidth == 0 || lineWidth > TextPager.maxLineWidth) 
			{
				TextPager.maxLineWidth = lineWidth;
			}
		}

		TextPager.hardLineCount = 0;
		for (int seg = 0; seg < TextPager.segmentCount; ++seg) 
		{
			if (TextPager.segmentFlags[seg] == -1) 
			{
				++TextPager.hardLineCount;
			}
		}
		if (TextPager.hardLineCount < TextPager.visibleLines) 
		{
			TextPager.visibleLines = TextPager.hardLineCount;
		}

		if (TextPager.visibleLines == 0) 
		{
			TextPager.pageCount = 0;
		}
		else if (TextPager.segmentCount % TextPager.visibleLines == 0) 
		{
			TextPager.pageCount = TextPager.segmentCount / TextPager.visibleLines;
		}
		else 
		{
			TextPager.pageCount = TextPager.segmentCount / TextPager.visibleLines + 1;
		}
		TextPager.currentPage = 0;
	}

	private static boolean isSpace(final char ch) 
	{
		if (ch != ' ' && ch != '\t') 
		{
			return false;
		}
		return true;
	}

	private static boolean isNewline(final char ch) 
	{
		if (ch == '\n') 
		{
			return true;
		}
		return false;
	}

	private static boolean isCaret(final char ch) 
	{
		if (ch == '^') 
		{
			return true;
		}
		return false;
	}

	private static void markBreak(final char ch, final int segmentIndex) 
	{
		segmentFlags[segmentIndex] = -1;
		if (!isCaret(ch) || ch != '^') 
		{
			return;
		}
		segmentFlags[segmentIndex] = 3;
	}

	static void paintText(final Graphics g, final int x, final int y, final int align) 
	{
		if (segmentCount > 0) 
		{
			int drawY = y;
			int anchor = align;
			int i = scrollOffset;
			int j = 0;
			while (j < visibleLines) 
			{
				int drawX = x;
				if (anchor == 2) 
				{
					drawX = x + textAreaWidth / 2;
				}
				else if (anchor == 3) 
				{
					drawX = x + textAreaWidth;
				}
				if (scrollbarVisible && segmentCount <= visibleLines) 
				{
					drawX += 3;
				}
				final int segStart = segmentInfo[i] >> 16 & 0xFFFF;
				final int segLength = segmentInfo[i] & 0xFFFF;
				if (markerCount > 0) 
				{
					for (int marker = 0; marker < markerCount; ++marker) 
					{
						if (markerPositions[marker] >= segStart && markerPositions[marker] <= segStart + segLength) 
						{
							final int segWidth = FontMetrics.bufferWidth(wrapBuffer, segStart, segLength, fontId);
							final int markerOffset = FontMetrics.bufferWidth(wrapBuffer, segStart, markerPositions[marker] - segStart, fontId);
							markerX[marker] = drawX - segWidth / 2 + markerOffset;
							markerY[marker] = drawY;
						}
					}
				}
				if (segLength > 0) 
				{
					drawText(g, wrapBuffer, segStart, segLength, drawX, drawY, fontId, anchor);
				}
				if (segmentFlags[i] == -1) 
				{
					drawY += lineHeight + lineSpacing;
					anchor = align;
					++j;
				}
				else if (segmentFlags[i] == 3) 
				{
					anchor = 3;
				}
				++i;
			}
			if (scrollbarVisible && segmentCount > visibleLines) 
			{
				int drawy = y;
				int drawx = x;
				GameScreenPainter.drawScrollBar(g, drawx + textAreaWidth, drawy, windowHeight);
				TouchInput.setPendingRect(x, y, textAreaWidth + scrollbarWidth, windowHeight);
			}
		}
	}

	static int getScrollThumb(final int totalHeight) 
	{
		return Math.min(visibleLines * totalHeight / segmentCount, windowHeight);
	}

	static int getScrollOffset(final int totalHeight) 
	{
		final int thumbHeight = getScrollThumb(totalHeight);
		return scrollOffset * (totalHeight - thumbHeight) / (segmentCount - visibleLines);
	}

	static void paintPages(final Graphics g, final int x, final int y, final int align) 
	{
		DrawUtil.setClipRect(g, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
		if (segmentCount > 0) 
		{
			int drawY = y;
			int anchor = align;
			int i = scrollOffset;
			int j = 0;
			while (j < visibleLines && i < segmentCount) 
			{
				int drawX = x;
				if (anchor == 2) 
				{
					drawX = x + textAreaWidth / 2;
				}
				else if (anchor == 3) 
				{
					drawX = x + textAreaWidth;
				}
				final int segStart = segmentInfo[i] >> 16 & 0xFFFF;
				final int segLength = segmentInfo[i] & 0xFFFF;
				if (markerCount > 0) 
				{
					for (int marker = 0; marker < markerCount; ++marker) 
					{
						if (markerPositions[marker] >= segStart && markerPositions[marker] <= segStart + segLength) 
						{
							final int segWidth = FontMetrics.bufferWidth(wrapBuffer, segStart, segLength, fontId);
							final int markerOffset = FontMetrics.bufferWidth(wrapBuffer, segStart, markerPositions[marker] - segStart, fontId);
							markerX[marker] = drawX - segWidth / 2 + markerOffset;
							markerY[marker] = drawY;
						}
					}
				}
				if (segLength > 0) 
				{
					drawText(g, wrapBuffer, segStart, segLength, drawX, drawY, fontId, anchor);
				}
				if (segmentFlags[i] == -1) 
				{
					drawY += lineHeight + lineSpacing;
					anchor = align;
					++j;
				}
				else if (segmentFlags[i] == 3) 
				{
					anchor = 3;
				}
				++i;
			}
			if (pageCount > 1) 
			{
				formatArgs[0] = currentPage + 1;
				formatArgs[1] = pageCount;
				DrawUtil.setClipRect(g, 0, 0, DrawUtil.viewWidth, DrawUtil.viewHeight);
				scratchBuffer.setLength(0);
				scratchBuffer.append(strings[16]);
				expandArgs(scratchBuffer, 2, true);
				drawText(g, scratchBuffer, 0, scratchBuffer.length(), DrawUtil.halfViewWidth, DrawUtil.viewHeight - 2 * FontMetrics.height(fontId), fontId, anchor);
				if (currentPage > 0) 
				{
					DrawUtil.drawSpriteAligned(g, 261, DrawUtil.halfViewWidth - (FontMetrics.height(fontId) << 1), DrawUtil.viewHeight - FontMetrics.height(fontId), 6);
				} 
				if (currentPage < pageCount - 1)
				{
					DrawUtil.drawSpriteAligned(g, 262, DrawUtil.halfViewWidth + (FontMetrics.height(fontId) << 1), DrawUtil.viewHeight - FontMetrics.height(fontId), 10);
				}
			}
		}
	}

	static void scrollBy(final int direction) 
	{
		if (direction < 0) {
			scrollOffset = Math.max(0, scrollOffset + direction);
		}
		else {
			scrollOffset = Math.min(hardLineCount - visibleLines, scrollOffset + direction);
		}
	}

	static void scrollPage(final int direction) 
	{
		if (direction < 0 && currentPage > 0) 
		{
			scrollOffset = Math.max(0, scrollOffset + direction * visibleLines);
			currentPage = Math.max(0, scrollOffset / visibleLines);
		}
		else if (direction > 0 && currentPage < pageCount - 1) 
		{
			scrollOffset = Math.min(scrollOffset + visibleLines, scrollOffset + direction * visibleLines);
			currentPage = Math.min(scrollOffset / visibleLines, pageCount - 1);
		}
	}

	static void drawNumber(final Graphics g, final int value, final int x, final int y, final int font, final int size, final boolean group) 
	{
		numberBuffer.setLength(0);
		numberBuffer.append(value);
		int len = numberBuffer.length();
		if (group && len >= 4) 
		{
			for (int k = len - 3; k > (value < 0 ? 1 : 0); k -= 3) 
			{
				numberBuffer.insert(k, ',');
			}
		}
		numberBuffer.ensureCapacity(64);
		drawText(g, numberBuffer, 0, numberBuffer.length(), x, y, font, 2);
	}

	static void drawString(final Graphics g, final int id, final int x, final int y, final int font, final int align) 
	{
		final String str = strings[id];
		final int length = str.length();
		int cx = x;
		if (align == 2) 
		{
			cx -= FontMetrics.stringWidth(str, 0, length, font) / 2;
		}
		else if (align == 3) 
		{
			cx -= FontMetrics.stringWidth(str, 0, length, font);
		}
		FontMetrics.drawString(g, str, 0, length, cx, y, font, true);
		EventRouter.route(TouchInput.currentIndex, 0, id, x, y, font, align);
	}

	static void drawText(final Graphics g, final StringBuffer text, final int start, final int length, final int x, final int y, final int font, final int align) 
	{
		drawAligned(g, text, start, length, x, y, font, align, true);
	}

	static void drawAligned(final Graphics g, final StringBuffer text, final int start, final int length, final int x, final int y, final int font, final int align,
			final boolean isDefaultOrientation) 
	{
		int cx = x;
		int cy = y;
		if (isDefaultOrientation) 
		{
			if (align == 2) 
			{
				cx -= FontMetrics.bufferWidth(text, start, length, font) / 2;
			}
			else if (align == 3) 
			{
				cx -= FontMetrics.bufferWidth(text, start, length, font);
			}
		}
		else if (align == 2) 
		{
			if ((DrawUtil.orientation & 0x2) != 0x0) 
			{
				cy += FontMetrics.bufferWidth(text, start, length, font) / 2;
			}
			else if ((DrawUtil.orientation & 0x4) != 0x0) 
			{
				cy -= FontMetrics.bufferWidth(text, start, length, font) / 2;
			}
			else 
			{
				cx -= FontMetrics.bufferWidth(text, start, length, font) / 2;
			}
		}
		else if (align == 3) 
		{
			if ((DrawUtil.orientation & 0x2) != 0x0) 
			{
				cy += FontMetrics.bufferWidth(text, start, length, font);
			}
			else if ((DrawUtil.orientation & 0x4) != 0x0) 
			{
				cy -= FontMetrics.bufferWidth(text, start, length, font);
			}
			else 
			{
				cx -= FontMetrics.bufferWidth(text, start, length, font);
			}
		}
		FontMetrics.drawBuffer(g, text, start, length, cx, cy, font, isDefaultOrientation);
	}

	static void clearPending() 
	{
		if (pendingText.length() > 0 && pendingCode < 0) 
		{
			--pendingCount;
			if (pendingCount == 0) 
			{
				pendingCode = 0;
				pendingArg1 = 0;
				pendingArg2 = 0;
				pendingArg3 = 0;
				pendingArg4 = 0;
				pendingArg5 = 0;
				pendingCount = 0;
				pendingFlag = 0;
				pendingText.setLength(0);
			}
			else 
			{
				pendingCode = 0;
			}
		}
	}

	static StringBuffer formatString(final int id, final int arg1, final boolean arg2) 
	{
		scratchBuffer.setLength(0);
		scratchBuffer.append(TextPager.strings[id]);
		return expandArgs(scratchBuffer, 1, false);
	}

	static StringBuffer expandArgs(final StringBuffer sb, final int argCount, final boolean suppressIndicator) 
	{
		if (argCount > 0) 
		{
			int argIndex = 0;
			for (int j = 0; j < sb.length() && argIndex != argCount; ++j) 
			{
				if (sb.charAt(j) == '%' && 'd' == sb.charAt(j + 1)) 
				{
					sb.delete(j, j + 2);
					if (suppressIndicator) 
					{
						int n = j;
						final int value = formatArgs[argIndex++];
						numberBuffer.setLength(0);
						numberBuffer.append(value);
						final int length = numberBuffer.length();
						if (length >= 4) 
						{
							for (int k = length - 3; k >= 1; k -= 3) 
							{
								numberBuffer.insert(k, strings[12]);
							}
						}
						numberBuffer.ensureCapacity(64);
						sb.insert(n, numberBuffer);
					}
					else 
					{
						sb.insert(j, formatArgs[argIndex++]);
					}
				}
			}
		}
		return sb;
	}
}
