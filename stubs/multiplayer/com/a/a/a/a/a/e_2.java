// Stand-in for the realtime multiplayer client WarpClient (obfuscated e_2), with its service kept in-process:
// every client of the JVM talks to the same static registry of sessions and rooms; listeners are called back
// on the client's own event thread after a short network-like delay. Result codes: 0 success, 1 auth/unknown session, 2 not found, 4 bad request, 8 recovered.
package com.a.a.a.a.a;

import com.a.a.a.a.a.a.d;
import com.a.a.a.a.a.a.f;
import com.a.a.a.a.a.a.k;
import com.a.a.a.a.a.a.l;
import com.a.a.a.a.a.a.m;
import com.a.a.a.a.a.b.b_2;
import com.a.a.a.a.a.b.e;
import com.a.a.a.a.a.b.g;
import com.a.a.a.a.a.b.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class e_2 {
    private static final byte OK = 0, AUTH = 1, NOT_FOUND = 2, BAD_REQUEST = 4, RECOVERED = 8;
    private static final int CONNECTED = 0, DISCONNECTED = 2;
    /**
     * Every answer comes a fixed 20 ms after its request, in call order, from one thread, where
     * replies from a real service vary in delay.
     */
    private static final long LATENCY_MS = 20;
    private static final Object LOCK = new Object();
    private static final Map<Integer, Session> sessions = new LinkedHashMap<>();
    private static final Map<String, Room> rooms = new LinkedHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger(100000 + new java.util.Random().nextInt(800000));
    private static e_2 instance;
    private static boolean initialized, trace;

    private final Set<b_2> connectionListeners = new CopyOnWriteArraySet<>();
    private final Set<e> roomListeners = new CopyOnWriteArraySet<>();
    private final Set<h> zoneListeners = new CopyOnWriteArraySet<>();
    private final Set<com.a.a.a.a.a.b.d> notifyListeners = new CopyOnWriteArraySet<>();
    private final Set<g> updateListeners = new CopyOnWriteArraySet<>();
    private final ScheduledExecutorService events = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "warp-events");
            t.setDaemon(true);
            return t;
        }
    });
    private Session session;

    private static final class Session {
        final int id = ids.incrementAndGet();
        final String user;
        e_2 client;
        Room joined;
        final Set<Room> subscribed = new LinkedHashSet<>();

        Session(String user, e_2 client) {
            this.user = user;
            this.client = client;
        }
    }

    private static final class Room {
        final String id = String.valueOf(ids.incrementAndGet()), name, owner;
        final int maxUsers;
        final List<String> users = new ArrayList<>();
        final HashMap<String, Object> properties = new HashMap<>();
        final HashMap<String, String> locks = new HashMap<>();
        final Set<Session> subscribers = new LinkedHashSet<>();

        Room(String name, String owner, int maxUsers) {
            this.name = name;
            this.owner = owner;
            this.maxUsers = maxUsers;
        }

        k data() {
            return new k(id, owner, name);
        }

        com.a.a.a.a.a.a.e info(byte result) {
            return new com.a.a.a.a.a.a.e(data(), result, users.toArray(new String[0]), new HashMap<>(properties), new HashMap<>(locks));
        }
    }

    /** A client of its own, for a second player of the same JVM; the app uses the shared instance a(). */
    public e_2() {
    }

    /**
     * Both keys are ignored here, while the real client hands them to its service to identify the
     * app; the call only lets a() build the shared client.
     */
    public static void a(String apiKey, String secretKey) {
        initialized = true;
    }

    /** Recovery is always allowed in-process: a session lives until it disconnects. */
    public static void a(int seconds) {
    }

    public static e_2 a() {
        synchronized (LOCK) {
            if (initialized && instance == null) instance = new e_2();
            return instance;
        }
    }

    public static void a(boolean enable) {
        trace = enable;
    }

    public void a(e listener) {
        roomListeners.add(listener);
    }

    public void b(e listener) {
        roomListeners.remove(listener);
    }

    public void a(b_2 listener) {
        connectionListeners.add(listener);
    }

    public void b(b_2 listener) {
        connectionListeners.remove(listener);
    }

    public void a(h listener) {
        zoneListeners.add(listener);
    }

    public void b(h listener) {
        zoneListeners.remove(listener);
    }

    public void a(com.a.a.a.a.a.b.d listener) {
        notifyListeners.add(listener);
    }

    public void b(com.a.a.a.a.a.b.d listener) {
        notifyListeners.remove(listener);
    }

    public void a(g listener) {
        updateListeners.add(listener);
    }

    public void b(g listener) {
        updateListeners.remove(listener);
    }

    private <T> void post(Set<T> listeners, Consumer<T> call) {
        events.schedule(new Runnable() {
            public void run() {
                for (T t : listeners) {
                    try {
                        call.accept(t);
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, LATENCY_MS, TimeUnit.MILLISECONDS);
    }

    private static void log(String what) {
        if (trace) System.out.println("[warp] " + what);
    }

    /** Connects with a user name; a session of the same user is taken over. */
    public void a(String user) {
        synchronized (LOCK) {
            log("connect " + user);
            if (user == null || user.isEmpty()) {
                post(connectionListeners, new Consumer<b_2>() {
                    public void accept(b_2 x) {
                        x.a(new d(BAD_REQUEST));
                    }
                });
                return;
            }
            for (Session s : new ArrayList<>(sessions.values())) {
                if (s.user.equals(user)) drop(s);
            }
            session = new Session(user, this);
            sessions.put(session.id, session);
            post(connectionListeners, new Consumer<b_2>() {
                public void accept(b_2 x) {
                    x.a(new d(OK));
                }
            });
        }
    }

    /** Recovers a session by its id, taking it over with its rooms, subscriptions and locks. */
    public void a(int sessionId, String user) {
        synchronized (LOCK) {
            log("recover " + sessionId + " " + user);
            Session s = sessions.get(sessionId);
            if (s == null || !s.user.equals(user)) {
                post(connectionListeners, new Consumer<b_2>() {
                    public void accept(b_2 x) {
                        x.a(new d(AUTH));
                    }
                });
                return;
            }
            if (s.client != this && s.client.session == s) s.client.session = null;
            s.client = this;
            session = s;
            post(connectionListeners, new Consumer<b_2>() {
                public void accept(b_2 x) {
                    x.a(new d(RECOVERED));
                }
            });
        }
    }

    public void e() {
        synchronized (LOCK) {
            // Nothing is reconnected here, since no link can drop in-process; the answer only
            // tells whether this client's session is still registered.
            boolean alive = session != null && sessions.get(session.id) == session;
            post(connectionListeners, new Consumer<b_2>() {
                public void accept(b_2 x) {
                    x.a(new d(alive ? RECOVERED : AUTH));
                }
            });
        }
    }

    public void c() {
        synchronized (LOCK) {
            if (session == null) return;
            log("disconnect " + session.user);
            drop(session);
            session = null;
            post(connectionListeners, new Consumer<b_2>() {
                public void accept(b_2 x) {
                    x.b(new d(OK));
                }
            });
        }
    }

    private static void drop(Session s) {
        if (s.joined != null) leave(s, s.joined);
        for (Room r : s.subscribed) r.subscribers.remove(s);
        s.subscribed.clear();
        sessions.remove(s.id);
        if (s.client.session == s) s.client.session = null;
    }

    public int d() {
        synchronized (LOCK) {
            // Only 0 or 2 comes back, since connecting is immediate here; the real client also
            // reports states in between, such as while it is still connecting.
            return session != null ? CONNECTED : DISCONNECTED;
        }
    }

    public int f() {
        synchronized (LOCK) {
            return session != null ? session.id : 0;
        }
    }

    public void g() {
        // No UDP channel is opened here; the answer only reflects whether a session exists, unlike
        // the real client, which sets up a UDP link with its service.
        byte result = d() == CONNECTED ? OK : BAD_REQUEST;
        post(connectionListeners, new Consumer<b_2>() {
            public void accept(b_2 x) {
                x.a(result);
            }
        });
    }

    /** Joins the first open room whose properties hold every given pair; result 2 when there is none. */
    public void b(HashMap<String, Object> properties) {
        synchronized (LOCK) {
            if (session == null) {
                post(roomListeners, new Consumer<e>() {
                    public void accept(e x) {
                        x.e(new l(null, BAD_REQUEST));
                    }
                });
                return;
            }
            for (Room r : rooms.values()) {
                if (r.users.size() < r.maxUsers && !r.users.contains(session.user) && matches(r, properties)) {
                    join(r);
                    return;
                }
            }
            post(roomListeners, new Consumer<e>() {
                public void accept(e x) {
                    x.e(new l(null, NOT_FOUND));
                }
            });
        }
    }

    private static boolean matches(Room r, Map<String, Object> properties) {
        for (Map.Entry<String, Object> en : properties.entrySet()) {
            Object v = r.properties.get(en.getKey());
            if (v == null || !String.valueOf(v).equals(String.valueOf(en.getValue()))) return false;
        }
        return true;
    }

    public void a(String name, String owner, int maxUsers, HashMap<String, Object> properties) {
        synchronized (LOCK) {
            Room r = new Room(name, owner, maxUsers);
            if (properties != null) r.properties.putAll(properties);
            rooms.put(r.id, r);
            log("create room " + r.id + " " + name);
            post(zoneListeners, new Consumer<h>() {
                public void accept(h x) {
                    x.b(new l(r.data(), OK));
                }
            });
        }
    }

    public void e(String roomId) {
        synchronized (LOCK) {
            Room r = roomId == null ? null : rooms.get(roomId);
            if (session == null || r == null || (r.users.size() >= r.maxUsers && !r.users.contains(session.user))) {
                byte code = r == null ? NOT_FOUND : BAD_REQUEST;
                post(roomListeners, new Consumer<e>() {
                    public void accept(e x) {
                        x.e(new l(r == null ? null : r.data(), code));
                    }
                });
                return;
            }
            join(r);
        }
    }

    private void join(Room r) {
        if (session.joined != null && session.joined != r) leave(session, session.joined);
        if (!r.users.contains(session.user)) {
            r.users.add(session.user);
            String user = session.user;
            for (Session s : r.subscribers) {
                s.client.post(s.client.notifyListeners, new Consumer<com.a.a.a.a.a.b.d>() {
                    public void accept(com.a.a.a.a.a.b.d x) {
                        x.b(r.data(), user);
                    }
                });
            }
        }
        session.joined = r;
        log(session.user + " joined " + r.id);
        post(roomListeners, new Consumer<e>() {
            public void accept(e x) {
                x.e(new l(r.data(), OK));
            }
        });
    }

    public void g(String roomId) {
        synchronized (LOCK) {
            Room r = roomId == null ? null : rooms.get(roomId);
            if (session == null || r == null) {
                post(roomListeners, new Consumer<e>() {
                    public void accept(e x) {
                        x.c(new l(null, NOT_FOUND));
                    }
                });
                return;
            }
            r.subscribers.add(session);
            session.subscribed.add(r);
            post(roomListeners, new Consumer<e>() {
                public void accept(e x) {
                    x.c(new l(r.data(), OK));
                }
            });
        }
    }

    public void f(String roomId) {
        synchronized (LOCK) {
            Room r = roomId == null ? null : rooms.get(roomId);
            boolean was = r != null && session != null && r.subscribers.remove(session);
            if (was) session.subscribed.remove(r);
            post(roomListeners, new Consumer<e>() {
                public void accept(e x) {
                    x.d(new l(r == null ? null : r.data(), was ? OK : NOT_FOUND));
                }
            });
        }
    }

    public void h(String roomId) {
        synchronized (LOCK) {
            Room r = roomId == null ? null : rooms.get(roomId);
            boolean in = r != null && session != null && r.users.contains(session.user);
            if (in) leave(session, r);
            post(roomListeners, new Consumer<e>() {
                public void accept(e x) {
                    x.f(new l(r == null ? null : r.data(), in ? OK : NOT_FOUND));
                }
            });
        }
    }

    /** The user leaves the room: its locks go, the subscribers hear of it, an empty room is deleted. */
    private static void leave(Session s, Room r) {
        r.users.remove(s.user);
        r.locks.values().removeIf(new Predicate<String>() {
            public boolean test(String user) {
                return s.user.equals(user);
            }
        });
        if (s.joined == r) s.joined = null;
        log(s.user + " left " + r.id);
        for (Session sub : r.subscribers) {
            sub.client.post(sub.client.notifyListeners, new Consumer<com.a.a.a.a.a.b.d>() {
                public void accept(com.a.a.a.a.a.b.d x) {
                    x.a(r.data(), s.user);
                }
            });
        }
        if (r.users.isEmpty()) {
            rooms.remove(r.id);
            for (Session sub : r.subscribers) sub.subscribed.remove(r);
            r.subscribers.clear();
        }
    }

    public void d(String roomId) {
        synchronized (LOCK) {
            Room r = roomId == null ? null : rooms.get(roomId);
            com.a.a.a.a.a.a.e info = r == null ? new com.a.a.a.a.a.a.e(null, NOT_FOUND, null, null, null) : r.info(OK);
            post(roomListeners, new Consumer<e>() {
                public void accept(e x) {
                    x.a(info);
                }
            });
        }
    }

    /** Where the user is: in the lobby or in a room (its id), and whether it is online. */
    private static f userInfo(String user) {
        Session s = null;
        for (Session t : sessions.values()) {
            if (t.user.equals(user)) s = t;
        }
        Room r = s == null ? null : s.joined;
        return new f(r == null, r == null ? null : r.id, s != null);
    }

    public void b(String user) {
        synchronized (LOCK) {
            f info = userInfo(user);
            post(zoneListeners, new Consumer<h>() {
                public void accept(h x) {
                    x.a(info);
                }
            });
        }
    }

    public void c(String user) {
        synchronized (LOCK) {
            f info = userInfo(user);
            post(zoneListeners, new Consumer<h>() {
                public void accept(h x) {
                    x.c(info);
                }
            });
        }
    }

    /** Locks the keys for this user in the joined room and sets their values; fails if another user holds one. */
    public void a(HashMap<String, Object> properties) {
        synchronized (LOCK) {
            Room r = session == null ? null : session.joined;
            if (r == null || !free(r, properties.keySet())) {
                post(roomListeners, new Consumer<e>() {
                    public void accept(e x) {
                        x.b(r == null ? NOT_FOUND : BAD_REQUEST);
                    }
                });
                return;
            }
            for (String key : properties.keySet()) r.locks.put(key, session.user);
            r.properties.putAll(properties);
            post(roomListeners, new Consumer<e>() {
                public void accept(e x) {
                    x.b(OK);
                }
            });
            changed(r, session.user);
        }
    }

    private boolean free(Room r, Iterable<String> keys) {
        for (String key : keys) {
            String owner = r.locks.get(key);
            if (owner != null && !owner.equals(session.user)) return false;
        }
        return true;
    }

    private static void changed(Room r, String user) {
        for (Session s : r.subscribers) {
            HashMap<String, Object> props = new HashMap<>(r.properties);
            HashMap<String, String> locks = new HashMap<>(r.locks);
            s.client.post(s.client.notifyListeners, new Consumer<com.a.a.a.a.a.b.d>() {
                public void accept(com.a.a.a.a.a.b.d x) {
                    x.a(r.data(), user, props, locks);
                }
            });
        }
    }

    public void a(String roomId, HashMap<String, Object> properties, String[] remove) {
        synchronized (LOCK) {
            Room r = roomId == null ? null : rooms.get(roomId);
            boolean ok = r != null && session != null && free(r, properties.keySet());
            if (ok) {
                r.properties.putAll(properties);
                if (remove != null) {
                    for (String key : remove) {
                        if (Objects.equals(r.locks.get(key), session.user) || !r.locks.containsKey(key)) r.properties.remove(key);
                    }
                }
            }
            com.a.a.a.a.a.a.e info = ok ? r.info(OK) : new com.a.a.a.a.a.a.e(r == null ? null : r.data(), r == null ? NOT_FOUND : BAD_REQUEST, null, null, null);
            post(roomListeners, new Consumer<e>() {
                public void accept(e x) {
                    x.c(info);
                }
            });
            if (ok) changed(r, session.user);
        }
    }

    /** Sends bytes to every subscriber of the joined room (the sender included). */
    public void b(byte[] update) {
        synchronized (LOCK) {
            boolean sent = send(update);
            post(updateListeners, new Consumer<g>() {
                public void accept(g x) {
                    x.d(sent ? OK : BAD_REQUEST);
                }
            });
        }
    }

    /** The same over the unreliable channel: no answer to the sender. */
    public void a(byte[] update) {
        synchronized (LOCK) {
            // Delivery is the same as for b(byte[]), so nothing is lost or reordered, as may
            // happen over real UDP.
            send(update);
        }
    }

    private boolean send(byte[] update) {
        Room r = session == null ? null : session.joined;
        if (r == null) return false;
        for (Session s : r.subscribers) {
            byte[] copy = update.clone();
            s.client.post(s.client.notifyListeners, new Consumer<com.a.a.a.a.a.b.d>() {
                public void accept(com.a.a.a.a.a.b.d x) {
                    x.a(new m(copy));
                }
            });
        }
        return true;
    }
}
