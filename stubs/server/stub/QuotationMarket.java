/*
 * Part of the stand-in for the quotation server of the quotation module (gnnt.MEBS.QuotationF),
 * see QuotationServer: the markets and their commodities, and the prices, trades, minute points and
 * K-line bars that a real exchange feed would give it. Data: stubs/seed/quotation.json (markets,
 * trade sections, commodities with their properties, pinyin and yesterday's settlement). From that
 * seed the market makes a history of daily bars and then trades every commodity every few seconds
 * of the server's clock while a trade section is open, so that prices, volumes, the order book and
 * the charts change over time. A new day starts a new trading day. All methods lock on this object.
 */
package stub;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class QuotationMarket {
	/** stubs/seed/quotation.json. */
	static final class Seed {
		String operator = "";
		int minLineInterval = 60;
		int tickSeconds = 5;
		int pushSeconds = 3;
		int historyDays = 240;
		int socketDays = 60;
		int fileDays = 60;
		List<Dict> industries = new ArrayList<>();
		List<Dict> regions = new ArrayList<>();
		List<MarketSeed> markets = new ArrayList<>();
	}

	static final class Dict {
		String code, name;
	}

	static final class MarketSeed {
		String id, name;
		int type;
		/** "HHmm-HHmm" of the current day. */
		List<String> sections = new ArrayList<>();
		List<CommoditySeed> commodities = new ArrayList<>();
	}

	static final class CommoditySeed {
		String id, name, industry, region;
		List<String> pinyin = new ArrayList<>();
		/** 0 normal, 1 delisted, 2 index, 3 main index. */
		int status;
		double unit = 1, tick = 1, price, dailyVolatility = 0.01;
		long dayVolume = 10000;
		int reserve;
	}

	/** A K-line bar; date is yyyyMMdd (day, month) or yyyyMMddHHmm (end of a 5-minute bar). */
	static final class Bar {
		long date;
		float open, high, low, close, average;
		long amount;
		double money;
		long reserve;
	}

	/** A trade (one row of the trade list). */
	static final class Bill {
		int date, time;
		long num;
		int reserve;
		float buy, cur, sell;
		long totalAmount;
		double totalMoney;
		int openAmount, closeAmount;
		float balance;
	}

	/** A minute-line point: the state at the end of the minute slot (time is HHmm00). */
	static final class Point {
		int date, time, minute;
		float price, average;
		long totalAmount;
		int reserve;
	}

	static final class Section {
		int orderId, begin, end;

		/** Minutes of the day. */
		Section(int orderId, int begin, int end) {
			this.orderId = orderId;
			this.begin = begin;
			this.end = end;
		}
	}

	final class Market {
		final String id, name;
		final int type;
		final List<Section> sections = new ArrayList<>();
		final Map<String, Item> items = new LinkedHashMap<>();
		/** Version of the code table: the date and time its trading day started. */
		int versionDate, versionTime;

		Market(MarketSeed s) {
			id = s.id;
			name = s.name;
			type = s.type;
			for (String text : s.sections) {
				String[] p = text.split("-");
				sections.add(new Section(sections.size() + 1, minutes(p[0]), minutes(p[1])));
			}
		}

		boolean open(int second) {
			for (Section s : sections) {
				if (second > s.begin * 60 && second <= s.end * 60) {
					return true;
				}
			}
			return false;
		}

		int tradeSeconds() {
			int n = 0;
			for (Section s : sections) {
				n += (s.end - s.begin) * 60;
			}
			return n;
		}

		/** Minutes of the sections that have passed by the given second of the day. */
		int elapsedMinutes(int second) {
			int n = 0;
			for (Section s : sections) {
				n += Math.max(0, Math.min(second / 60, s.end) - s.begin);
			}
			return n;
		}
	}

	/** One commodity and its trading day. */
	final class Item {
		final Market market;
		final CommoditySeed seed;
		final boolean index;
		/** Past days' bars, ascending, without the current day. */
		final List<Bar> days = new ArrayList<>();
		final List<Bill> bills = new ArrayList<>();
		final List<Point> minutes = new ArrayList<>();
		final List<Bar> fiveMinutes = new ArrayList<>();
		int date;
		float yesterBalance;
		int yesterReserve;
		double fair;
		float open, high, low, cur;
		long totalAmount;
		double totalMoney;
		int curAmount, reserve, lastTime;
		long inAmount, outAmount;
		final float[] bidPrice = new float[5], askPrice = new float[5];
		final int[] bidAmount = new int[5], askAmount = new int[5];
		Random random;

		Item(Market market, CommoditySeed seed) {
			this.market = market;
			this.seed = seed;
			this.index = seed.status == 2 || seed.status == 3;
		}

		String key() {
			return market.id + "/" + seed.id;
		}

		float round(double price) {
			return (float) (Math.round(price / seed.tick) * seed.tick);
		}

		/** Trades in a day: one a tick while the market is open. */
		int steps() {
			return Math.max(1, market.tradeSeconds() / tickSeconds);
		}

		double stepSigma() {
			return seed.dailyVolatility / Math.sqrt(steps());
		}

		/** A trade's volume is 1..maxAmount, so that a day's volume is about dayVolume. */
		int maxAmount() {
			return (int) Math.max(1, 2 * seed.dayVolume / steps());
		}

		/** The volume a day of trades gives; history days get about as much. */
		long expectedDayVolume() {
			return steps() * (1L + maxAmount()) / 2;
		}

		float balance() {
			return totalAmount == 0 ? 0 : (float) (totalMoney / totalAmount / seed.unit);
		}

		/** Up-rate in % against yesterday's settlement; 0 before the first trade. */
		float upRate() {
			return cur == 0 || yesterBalance == 0 ? 0 : (cur - yesterBalance) / yesterBalance * 100f;
		}

		float swing() {
			return cur == 0 || yesterBalance == 0 ? 0 : (high - low) / yesterBalance * 100f;
		}

		float consignRate() {
			long bid = 0, ask = 0;
			for (int i = 0; i < 5; i++) {
				bid += bidAmount[i];
				ask += askAmount[i];
			}
			return bid + ask == 0 ? 0 : (bid - ask) * 100f / (bid + ask);
		}

		/** Volume ratio: volume per minute today against the last five days'. */
		float amountRate(int second) {
			int elapsed = market.elapsedMinutes(second);
			int n = Math.min(5, days.size());
			if (elapsed == 0 || n == 0) {
				return 0;
			}
			double past = 0;
			for (int i = days.size() - n; i < days.size(); i++) {
				past += days.get(i).amount;
			}
			double perMinute = past / n / Math.max(1, market.tradeSeconds() / 60);
			return perMinute == 0 ? 0 : (float) (totalAmount / (double) elapsed / perMinute);
		}

		/** Change in % over the last five minutes. */
		float fiveMinuteRate(int second) {
			if (cur == 0) {
				return 0;
			}
			int minute = (second + 59) / 60 - 5;
			float before = open;
			for (Point p : minutes) {
				if (p.minute > minute) {
					break;
				}
				before = p.price;
			}
			return before == 0 ? 0 : (cur - before) / before * 100f;
		}

		/** The current day as a bar (null before the first trade). */
		Bar today() {
			if (cur == 0) {
				return null;
			}
			Bar b = new Bar();
			b.date = date;
			b.open = open;
			b.high = high;
			b.low = low;
			b.close = cur;
			b.amount = totalAmount;
			b.money = totalMoney;
			b.average = balance();
			b.reserve = reserve;
			return b;
		}

		void startDay(int newDate) {
			Bar last = today();
			if (last != null) {
				days.add(last);
				while (days.size() > historyDays) {
					days.remove(0);
				}
			} else if (days.isEmpty()) {
				makeHistory(newDate);
			}
			Bar prev = days.isEmpty() ? null : days.get(days.size() - 1);
			yesterBalance = prev == null ? round(seed.price) : prev.average;
			yesterReserve = prev == null ? seed.reserve : (int) prev.reserve;
			date = newDate;
			fair = yesterBalance;
			open = high = low = cur = 0;
			totalAmount = 0;
			totalMoney = 0;
			curAmount = 0;
			lastTime = 0;
			inAmount = outAmount = 0;
			reserve = yesterReserve;
			bills.clear();
			minutes.clear();
			fiveMinutes.clear();
			random = new Random(key().hashCode() * 31L + newDate);
			book(yesterBalance, true);
		}

		/** Daily bars of the weekdays before the date, ending at yesterday's settlement = seed price. */
		private void makeHistory(int beforeDate) {
			Random r = new Random(key().hashCode());
			List<Bar> bars = new ArrayList<>();
			LocalDate day = toDate(beforeDate);
			double settle = seed.price;
			long oi = seed.reserve;
			while (bars.size() < historyDays) {
				day = day.minusDays(1);
				if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
					continue;
				}
				double prevSettle = settle / (1 + r.nextGaussian() * seed.dailyVolatility);
				Bar b = new Bar();
				b.date = toInt(day);
				b.average = round(settle);
				b.open = round(prevSettle * (1 + r.nextGaussian() * seed.dailyVolatility / 4));
				b.close = round(settle * (1 + r.nextGaussian() * seed.dailyVolatility / 4));
				float top = Math.max(b.average, Math.max(b.open, b.close));
				float bottom = Math.min(b.average, Math.min(b.open, b.close));
				b.high = round(top * (1 + Math.abs(r.nextGaussian()) * seed.dailyVolatility / 2));
				b.low = round(bottom * (1 - Math.abs(r.nextGaussian()) * seed.dailyVolatility / 2));
				b.amount = Math.max(1, Math.round(expectedDayVolume() * (0.6 + 0.8 * r.nextDouble())));
				b.money = b.amount * (double) b.average * seed.unit;
				b.reserve = index ? 0 : oi;
				bars.add(b);
				oi = Math.max(0, oi + Math.round(r.nextGaussian() * seed.reserve * 0.02));
				settle = prevSettle;
			}
			Collections.reverse(bars);
			days.addAll(bars);
		}

		/** Five levels on both sides; the last trade took the ask (buyer) or the bid. */
		private void book(float price, boolean buyer) {
			if (index) {
				return;
			}
			float t = (float) seed.tick;
			float bid = buyer ? round(price - t) : price;
			float ask = buyer ? price : round(price + t);
			for (int i = 0; i < 5; i++) {
				bidPrice[i] = round(bid - i * seed.tick);
				askPrice[i] = round(ask + i * seed.tick);
				bidAmount[i] = 1 + random.nextInt(60);
				askAmount[i] = 1 + random.nextInt(60);
			}
		}

		void trade(int second) {
			double limit = yesterBalance * 0.07;
			fair += fair * random.nextGaussian() * stepSigma() + (yesterBalance - fair) * 0.0005;
			fair = Math.max(yesterBalance - limit, Math.min(yesterBalance + limit, fair));
			float price = round(fair);
			boolean buyer = cur == 0 ? random.nextBoolean() : price > cur || price == cur && random.nextBoolean();
			int amount = 1 + random.nextInt(maxAmount());
			if (cur == 0) {
				open = high = low = price;
			}
			cur = price;
			high = Math.max(high, price);
			low = Math.min(low, price);
			curAmount = amount;
			totalAmount += amount;
			totalMoney += amount * (double) price * seed.unit;
			int opened = 0;
			int closed = 0;
			if (!index) {
				opened = random.nextInt(amount + 1);
				closed = amount - opened;
				reserve = Math.max(0, reserve + opened - closed);
				if (buyer) {
					outAmount += amount;
				} else {
					inAmount += amount;
				}
			}
			lastTime = hhmmss(second);
			book(price, buyer);

			Bill b = new Bill();
			b.date = date;
			b.time = lastTime;
			b.num = bills.size() + 1;
			b.reserve = reserve;
			b.buy = index ? 0 : bidPrice[0];
			b.cur = price;
			b.sell = index ? 0 : askPrice[0];
			b.totalAmount = totalAmount;
			b.totalMoney = totalMoney;
			b.openAmount = opened;
			b.closeAmount = closed;
			b.balance = balance();
			bills.add(b);

			int minute = (second + 59) / 60;
			Point p = minutes.isEmpty() ? null : minutes.get(minutes.size() - 1);
			if (p == null || p.minute != minute) {
				p = new Point();
				p.date = date;
				p.minute = minute;
				p.time = minute / 60 * 10000 + minute % 60 * 100;
				minutes.add(p);
			}
			p.price = price;
			p.totalAmount = totalAmount;
			p.average = balance();
			p.reserve = reserve;

			int end = second / 300 * 5 + 5;
			long barDate = date * 10000L + end / 60 * 100 + end % 60;
			Bar k = fiveMinutes.isEmpty() ? null : fiveMinutes.get(fiveMinutes.size() - 1);
			if (k == null || k.date != barDate) {
				k = new Bar();
				k.date = barDate;
				k.open = k.high = k.low = price;
				fiveMinutes.add(k);
			}
			k.high = Math.max(k.high, price);
			k.low = Math.min(k.low, price);
			k.close = price;
			k.amount += amount;
			k.money += amount * (double) price * seed.unit;
			k.average = (float) (k.money / k.amount / seed.unit);
			k.reserve = reserve;
		}
	}

	final Seed seed;
	final int tickSeconds;
	final int historyDays;
	final Map<String, Market> markets = new LinkedHashMap<>();
	private final Clock clock;
	private int date;
	private int days;
	/** Second of the day of the last trade step done. */
	private int doneSecond;

	QuotationMarket(Seed seed, Clock clock) {
		this.seed = seed;
		this.clock = clock;
		this.tickSeconds = Math.max(1, seed.tickSeconds);
		this.historyDays = Math.max(seed.socketDays, seed.historyDays);
		for (MarketSeed ms : seed.markets) {
			Market m = new Market(ms);
			for (CommoditySeed cs : ms.commodities) {
				m.items.put(cs.id, new Item(m, cs));
			}
			markets.put(m.id, m);
		}
		advance();
	}

	static QuotationMarket load(Clock clock) {
		return new QuotationMarket(State.readSeed("quotation", Seed.class), clock);
	}

	/** Trading days started so far (clients must drop their caches when it changes). */
	synchronized int days() {
		return days;
	}

	/**
	 * Brings the market to the clock's time: a new day starts a new trading day, and every
	 * commodity trades once per tick while its market is open.
	 */
	synchronized void advance() {
		LocalDateTime now = LocalDateTime.now(clock);
		int today = toInt(now.toLocalDate());
		int second = now.toLocalTime().toSecondOfDay();
		if (today != date) {
			days++;
			date = today;
			doneSecond = 0;
			for (Market m : markets.values()) {
				m.versionDate = today;
				m.versionTime = hhmmss(second);
				for (Item item : m.items.values()) {
					item.startDay(today);
				}
			}
		}
		for (int s = (doneSecond / tickSeconds + 1) * tickSeconds; s <= second; s += tickSeconds) {
			for (Market m : markets.values()) {
				if (m.open(s)) {
					for (Item item : m.items.values()) {
						item.trade(s);
					}
				}
			}
			doneSecond = s;
		}
	}

	synchronized Item item(String marketId, String commodityId) {
		Market m = markets.get(marketId);
		return m == null ? null : m.items.get(commodityId);
	}

	/** The current date (yyyyMMdd) and time (HHmmss) of the server. */
	int[] now() {
		LocalDateTime now = LocalDateTime.now(clock);
		return new int[] { toInt(now.toLocalDate()), hhmmss(now.toLocalTime().toSecondOfDay()) };
	}

	int second() {
		return LocalDateTime.now(clock).toLocalTime().toSecondOfDay();
	}

	int date() {
		return date;
	}

	static int hhmmss(int second) {
		return second / 3600 * 10000 + second / 60 % 60 * 100 + second % 60;
	}

	static int minutes(String hhmm) {
		int v = Integer.parseInt(hhmm.trim());
		return v / 100 * 60 + v % 100;
	}

	static int toInt(LocalDate d) {
		return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
	}

	static LocalDate toDate(int yyyyMMdd) {
		return LocalDate.of(yyyyMMdd / 10000, yyyyMMdd / 100 % 100, yyyyMMdd % 100);
	}
}
