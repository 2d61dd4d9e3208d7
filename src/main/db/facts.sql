-- Source of src/main/assets/facts.db (Spanish edition). Rebuild with:
--   rm -f src/main/assets/facts.db && sqlite3 src/main/assets/facts.db < src/main/db/facts.sql
-- The app adds its own tables progress and seenFacts (DatabaseLoader).

CREATE TABLE level(id INTEGER PRIMARY KEY, buttonX INTEGER, buttonY INTEGER, waypointImage TEXT,
	awardX INTEGER, awardY INTEGER, lives INTEGER, answers INTEGER, skip INTEGER, seconds INTEGER);

CREATE TABLE fact(id INTEGER PRIMARY KEY, statement TEXT NOT NULL, isCorrect INTEGER NOT NULL,
	additionalInfo TEXT, prio INTEGER NOT NULL DEFAULT 0, language TEXT NOT NULL);

CREATE TABLE bonus_fact(id INTEGER PRIMARY KEY, statement TEXT NOT NULL, isCorrect INTEGER NOT NULL,
	additionalInfo TEXT, bonusDay TEXT NOT NULL, language TEXT NOT NULL);

-- Positions on the 2050x2226 map; waypointImage names a drawable, NULL draws a numbered circle.
INSERT INTO level VALUES
	(1,   300, 2000, 'waypoint_start',  420, 1920, 3,  5, 1, 15),
	(2,   700, 1900, NULL,              820, 1820, 3,  6, 1, 15),
	(3,  1100, 1950, NULL,             1220, 1870, 3,  7, 1, 14),
	(4,  1550, 1850, NULL,             1670, 1770, 3,  8, 2, 13),
	(5,  1750, 1500, NULL,             1870, 1420, 3,  9, 2, 12),
	(6,  1350, 1300, NULL,             1470, 1220, 3, 10, 2, 12),
	(7,   900, 1250, NULL,             1020, 1170, 3, 11, 2, 11),
	(8,   500, 1000, NULL,              620,  920, 3, 12, 3, 10),
	(9,   800,  650, NULL,              920,  570, 3, 13, 3, 10),
	(10, 1300,  450, 'waypoint_goal',  1420,  370, 3, 14, 3,  9);

-- (statement, isCorrect, additionalInfo, prio): higher prio is asked first.
INSERT INTO fact(statement, isCorrect, additionalInfo, prio, language)
SELECT column1, column2, column3, column4, 'es' FROM (VALUES
	('Madrid es la capital de España.', 1, NULL, 2),
	('Un kilómetro tiene 1000 metros.', 1, NULL, 2),
	('La Torre Eiffel está en Londres.', 0, 'Está en París.', 2),
	('Un pentágono tiene seis lados.', 0, 'Tiene cinco; el de seis lados es el hexágono.', 2),
	('Un siglo tiene cien años.', 1, NULL, 2),
	('Las arañas son insectos.', 0, 'Son arácnidos: tienen ocho patas, los insectos seis.', 2),
	('El Sol es una estrella.', 1, NULL, 2),
	('La Luna tiene luz propia.', 0, 'Solo refleja la luz del Sol.', 2),
	('Un año bisiesto tiene 366 días.', 1, NULL, 2),
	('El pingüino es un mamífero.', 0, 'Es un ave que no vuela.', 2),
	('El agua hierve a 100 °C al nivel del mar.', 1, NULL, 1),
	('La Gran Muralla China se puede ver a simple vista desde la Luna.', 0, 'Es demasiado estrecha para distinguirla a esa distancia.', 1),
	('Los pulpos tienen tres corazones.', 1, 'Dos bombean sangre a las branquias y uno al resto del cuerpo.', 1),
	('La capital de Australia es Sídney.', 0, 'La capital es Canberra.', 1),
	('Venus es el planeta más caliente del sistema solar.', 1, 'Su densa atmósfera de dióxido de carbono retiene el calor.', 1),
	('Los murciélagos son ciegos.', 0, 'Todos pueden ver; muchos además se orientan por ecolocalización.', 1),
	('El Everest es la montaña más alta del mundo sobre el nivel del mar.', 1, NULL, 1),
	('El corazón humano tiene cuatro cavidades.', 1, 'Dos aurículas y dos ventrículos.', 1),
	('El diamante está formado por carbono.', 1, NULL, 1),
	('El Amazonas es el río más caudaloso del mundo.', 1, NULL, 1),
	('«Don Quijote de la Mancha» fue escrito por Miguel de Cervantes.', 1, NULL, 1),
	('Cristóbal Colón llegó a América en 1492.', 1, NULL, 1),
	('El símbolo químico del oro es Au.', 1, 'Viene del latín «aurum».', 1),
	('El símbolo químico de la plata es Pt.', 0, 'Es Ag; Pt es el platino.', 1),
	('Botánicamente, el tomate es un fruto.', 1, NULL, 1),
	('Los ángulos interiores de un triángulo suman 180 grados.', 1, NULL, 1),
	('Mercurio es el planeta más cercano al Sol.', 1, NULL, 1),
	('La ballena azul es el animal más grande que se conoce.', 1, NULL, 1),
	('El océano Atlántico es el más grande de la Tierra.', 0, 'El más grande es el Pacífico.', 1),
	('La luz viaja más rápido que el sonido.', 1, NULL, 1),
	('Un ser humano adulto tiene 206 huesos.', 1, NULL, 1),
	('Pablo Picasso nació en Málaga.', 1, NULL, 1),
	('Júpiter es el planeta más pequeño del sistema solar.', 0, 'Es el más grande; el más pequeño es Mercurio.', 1),
	('El español es la lengua oficial de Brasil.', 0, 'La lengua oficial de Brasil es el portugués.', 1),
	('La Mona Lisa se expone en el Museo del Prado.', 0, 'Se expone en el Louvre, en París.', 1),
	('La Segunda Guerra Mundial terminó en 1939.', 0, 'Empezó en 1939 y terminó en 1945.', 1),
	('La capital de Canadá es Toronto.', 0, 'La capital es Ottawa.', 1),
	('Los tiburones son mamíferos.', 0, 'Son peces cartilaginosos.', 1),
	('Albert Einstein inventó la bombilla.', 0, 'La bombilla incandescente práctica se debe sobre todo a Thomas Edison y Joseph Swan.', 1),
	('El oxígeno es el gas más abundante del aire.', 0, 'Es el nitrógeno, con un 78 %; el oxígeno ronda el 21 %.', 1),
	('El hielo flota en el agua.', 1, 'Al congelarse, el agua se dilata y se vuelve menos densa.', 1),
	('El sonido se propaga en el vacío.', 0, 'Necesita un medio, como el aire o el agua.', 1),
	('El Guadalquivir pasa por Madrid.', 0, 'Pasa por Córdoba y Sevilla; por Madrid pasa el Manzanares.', 1),
	('Los avestruces esconden la cabeza en la tierra cuando tienen miedo.', 0, 'Es un mito: ante un peligro se tumban y pegan el cuello al suelo.', 1),
	('Goya pintó «Las meninas».', 0, 'Es obra de Diego Velázquez.', 1),
	('La Tierra es una esfera perfecta.', 0, 'Está algo achatada por los polos.', 1),
	('Los peces respiran por pulmones.', 0, 'La mayoría respira por branquias.', 0),
	('Marte es conocido como el planeta rojo.', 1, 'Su color se debe al óxido de hierro del suelo.', 0),
	('El estómago de la vaca tiene cuatro compartimentos.', 1, 'Panza, redecilla, librillo y cuajar.', 0),
	('El agua está formada por hidrógeno y oxígeno.', 1, NULL, 0),
	('La Mona Lisa fue pintada por Leonardo da Vinci.', 1, NULL, 0),
	('El Sáhara es el mayor desierto cálido del mundo.', 1, NULL, 0),
	('Los koalas se alimentan sobre todo de hojas de eucalipto.', 1, NULL, 0),
	('El canal de Panamá une el océano Atlántico con el Pacífico.', 1, NULL, 0),
	('El Nilo desemboca en el mar Mediterráneo.', 1, NULL, 0),
	('Isaac Newton formuló la ley de la gravitación universal.', 1, NULL, 0),
	('Las abejas elaboran la miel a partir del néctar de las flores.', 1, NULL, 0),
	('La Antártida es el continente más frío.', 1, NULL, 0),
	('La jirafa tiene siete vértebras en el cuello, igual que el ser humano.', 1, 'Las suyas son mucho más largas.', 0),
	('Las plantas liberan oxígeno en la fotosíntesis.', 1, NULL, 0),
	('El Teide es el pico más alto de España.', 1, 'Se alza en la isla de Tenerife.', 0),
	('El número pi vale exactamente 3,14.', 0, 'Es irracional: 3,14159… sin fin.', 0),
	('La Alhambra está en Sevilla.', 0, 'Está en Granada.', 0),
	('La sangre es azul dentro de las venas.', 0, 'Siempre es roja; solo es más oscura cuando lleva menos oxígeno.', 0),
	('La Estatua de la Libertad fue un regalo de Francia a Estados Unidos.', 1, NULL, 0),
	('El carbono es un metal.', 0, 'Es un no metal.', 0),
	('La luz recorre unos 300 000 km por segundo en el vacío.', 1, NULL, 0),
	('Los delfines son peces.', 0, 'Son mamíferos: respiran aire y amamantan a sus crías.', 0),
	('Un rayo nunca cae dos veces en el mismo lugar.', 0, 'Los edificios altos reciben varios rayos cada año.', 0),
	('El estrecho de Gibraltar une el Mediterráneo con el Atlántico.', 1, NULL, 0),
	('El castellano procede del latín.', 1, NULL, 0),
	('Los glóbulos blancos transportan el oxígeno por el cuerpo.', 0, 'Lo llevan los glóbulos rojos; los blancos defienden de las infecciones.', 0),
	('Los camellos guardan agua en sus jorobas.', 0, 'Las jorobas almacenan grasa.', 0),
	('El Mar Muerto es tan salado que en él se flota con facilidad.', 1, NULL, 0),
	('Las tortugas pueden salir de su caparazón.', 0, 'El caparazón está unido a su columna y costillas.', 0),
	('El Vaticano es el país más pequeño del mundo.', 1, NULL, 0)
);

-- One bonus fact for each day from 2026-12-01 to 2027-01-31, taken in turn from the pool.
WITH RECURSIVE
	days(day, n) AS (SELECT '2026-12-01', 0 UNION ALL
		SELECT date(day, '+1 day'), n + 1 FROM days WHERE day < '2027-01-31'),
	pool(k, statement, isCorrect, additionalInfo) AS (VALUES
		(0, 'El 6 de enero se celebra en España el Día de Reyes.', 1, NULL),
		(1, 'En Nochevieja es tradición en España tomar doce uvas.', 1, 'Una con cada campanada de medianoche.'),
		(2, 'En el hemisferio norte el invierno empieza hacia el 21 de diciembre.', 1, NULL),
		(3, 'La Tierra está más lejos del Sol en enero que en julio.', 0, 'Está más cerca: el perihelio es a principios de enero.'),
		(4, 'El 28 de diciembre se celebra el Día de los Santos Inocentes.', 1, NULL),
		(5, 'La Navidad se celebra el 25 de enero.', 0, 'Se celebra el 25 de diciembre.'),
		(6, 'En el hemisferio sur diciembre es un mes de verano.', 1, NULL),
		(7, 'Los pingüinos viven en el Polo Norte.', 0, 'Viven en el hemisferio sur; en el Ártico no hay pingüinos.'))
INSERT INTO bonus_fact(statement, isCorrect, additionalInfo, bonusDay, language)
SELECT statement, isCorrect, additionalInfo, day, 'es' FROM days JOIN pool ON k = n % 8 ORDER BY day;
